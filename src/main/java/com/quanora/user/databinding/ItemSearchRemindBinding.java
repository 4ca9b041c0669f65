/*
 * Binds one searched user row. setModel and setFaceModel store their model, register its
 * observables in slots 0 to 4 and call invalidateAll, and bindViews copies the current values into
 * the views. setVariable sends the ids model and item to setModel and faceModel to setFaceModel,
 * and returns false for any other id. The avatar URL prefers the face model's avatar over the
 * row's own face. The image is loaded again only when that URL differs from the last one loaded.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.face.UserFaceModel;
import com.quanora.user.richtext.model.RemindModel;

/**
 * Binding of item_search_remind: one user row (avatar from the face model, else the row's own
 * face, nickname and text) with its follow button when the row allows following; taps go to the
 * model.
 */
public class ItemSearchRemindBinding extends SimpleBinding {
    public final ImageView avatar;
    public final TextView nick;
    public final TextView describe;
    public final TextView attention;
    private RemindModel mModel;
    private UserFaceModel mFaceModel;
    /**
     * Last URL handed to loadImage. It starts null and is compared in bindViews, so rebinding with
     * the same URL loads nothing new.
     */
    private Object shownImage;

    public ItemSearchRemindBinding(DataBindingComponent component, View root) {
        // Five matches slots 0 to 4: four from setModel and one from setFaceModel.
        super(component, root, 5);
        avatar = root.findViewById(R.id.avatar);
        nick = root.findViewById(R.id.nick);
        describe = root.findViewById(R.id.describe);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public RemindModel getModel() {
        return mModel;
    }

    /**
     * A null model registers nothing. bindViews then returns early and leaves the views as they
     * were last bound.
     */
    public void setModel(RemindModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getNick());
            updateRegistration(1, model.getFace());
            updateRegistration(2, model.getDescribe());
            updateRegistration(3, model.isAttention());
        }
        invalidateAll();
    }

    /**
     * A null face model also registers nothing, and the avatar then falls back to the row's face.
     */
    public void setFaceModel(UserFaceModel faceModel) {
        mFaceModel = faceModel;
        if (faceModel != null) {
            updateRegistration(4, faceModel.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Two variable ids, model and item, both reach setModel, so a layout or adapter may use
        // either name.
        if (variableId == BR.model || variableId == BR.item) {
            setModel((RemindModel) value);
        } else if (variableId == BR.faceModel) {
            setFaceModel((UserFaceModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        final RemindModel model = mModel;
        if (model == null) {
            return;
        }
        setText(nick, model.getNick().get());
        String text = model.getDescribe().get();
        setText(describe, text);
        // The description view is hidden when the text is null or empty, and shown otherwise.
        visible(describe, !TextUtils.isEmpty(text));
        visible(attention, model.getCanAttention());
        setText(attention, getRoot().getContext().getString(model.isAttention().get()
                ? R.string.string_user_attentioned : R.string.string_user_attention));
        // If a face model exists and its avatar is non-null, that URL wins; otherwise the row's
        // face is used. An empty-string avatar is not null, so it still wins over the face.
        String url = mFaceModel != null && mFaceModel.getAvatar().get() != null
                ? mFaceModel.getAvatar().get() : model.getFace().get();
        // TextUtils.equals treats two nulls as equal. On the first bind with a null URL,
        // shownImage is also null, so loadImage is not called.
        if (!TextUtils.equals(url, (String) shownImage)) {
            shownImage = url;
            ViewExtendKt.loadImage(avatar, url, null, null, null);
        }
        // The listeners are method references on the current model and are set again on each bind,
        // so a new model's handlers replace the old ones.
        getRoot().setOnClickListener(model::clickItem);
        attention.setOnClickListener(model::clickAttention);
    }
}
