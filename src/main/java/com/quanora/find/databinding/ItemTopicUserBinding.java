/*
 * Shows a topic master: an avatar, two text lines and a follow button whose text, background,
 * colour and visibility come from TopicUserModel. setUserModel registers eight fields in slots 0
 * to 7, and setUserFaceModel registers the avatar in slot 8. bindViews needs the user model,
 * prefers the face model's avatar, and reloads the avatar only when the address changes.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicUserModel;
import com.quanora.user.face.UserFaceModel;

/** Binding of item_topic_user: the topic master: avatar (userFaceModel), name, text and follow button. */
public class ItemTopicUserBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView title;
    public final TextView title2;
    public final TextView attention;
    private TopicUserModel mUserModel;
    private UserFaceModel mUserFaceModel;
    /**
     * Holds the avatar address last passed to loadImage.
     */
    private Object shownImage;

    public ItemTopicUserBinding(DataBindingComponent component, View root) {
        // The 9 covers slots 0 to 7 from the user model and slot 8 from the face model.
        super(component, root, 9);
        face = root.findViewById(R.id.face);
        title = root.findViewById(R.id.title);
        title2 = root.findViewById(R.id.title2);
        attention = root.findViewById(R.id.attention);
        bindRoot(root);
    }

    public TopicUserModel getUserModel() {
        return mUserModel;
    }

    public void setUserModel(TopicUserModel userModel) {
        mUserModel = userModel;
        if (userModel != null) {
            updateRegistration(0, userModel.getFace());
            updateRegistration(1, userModel.getTitle());
            updateRegistration(2, userModel.getTitle2());
            updateRegistration(3, userModel.getAttentionTitle());
            updateRegistration(4, userModel.isAttention());
            updateRegistration(5, userModel.getColor());
            updateRegistration(6, userModel.getFollowBackground());
            updateRegistration(7, userModel.isOpen());
        }
        invalidateAll();
    }

    public UserFaceModel getUserFaceModel() {
        return mUserFaceModel;
    }

    public void setUserFaceModel(UserFaceModel userFaceModel) {
        mUserFaceModel = userFaceModel;
        if (userFaceModel != null) {
            updateRegistration(8, userFaceModel.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.userModel || variableId == BR.model) {
            setUserModel((TopicUserModel) value);
            return true;
        }
        if (variableId == BR.userFaceModel) {
            setUserFaceModel((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicUserModel model = mUserModel;
        if (model == null) {
            // Without a user model nothing is bound, even if a face model is set, so the avatar
            // waits for setUserModel.
            return;
        }

        setText(title, model.getTitle().get());
        setText(title2, model.getTitle2().get());
        setText(attention, model.getAttentionTitle().get());
        // Boolean.TRUE.equals treats a null isOpen value as false, which hides the button.
        visible(attention, Boolean.TRUE.equals(model.isOpen().get()));
        attention.setBackground(model.getFollowBackground().get());
        Integer color = model.getColor().get();
        // A null or 0 colour keeps the button's current text colour; 0 as a colour would otherwise
        // make the text fully transparent.
        if (color != null && color != 0) {
            attention.setTextColor(color);
        }
        attention.setOnClickListener(model::onRightclick);
        // Any face model wins, even if its avatar is null. For example, with a face model holding
        // null and the user model holding "f.png", url is null and no load happens on a first
        // bind.
        String url = mUserFaceModel != null ? mUserFaceModel.getAvatar().get() : model.getFace().get();
        if (!TextUtils.equals(url, (String) shownImage)) {
            shownImage = url;
            ViewExtendKt.loadImage(face, shownImage, null, null, null);
        }
    }
}
