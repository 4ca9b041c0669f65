/*
 * Renders one chat text row from a LetterTextModel and a UserFaceModel. The setters store a model,
 * register the observable fields that bindViews reads (time and status in slots 0 and 1, the
 * avatar url in slot 2) and invalidate. bindViews then fills the texts, toggles the time label and
 * the sending and retry views, attaches the model's click handlers and loads the avatar.
 * ItemChatUserTextMyselfBinding reuses all of it for the sender's own layout.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.message.BR;
import com.quanora.message.R;
import com.quanora.message.chat.model.LetterTextModel;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_chat_user_text: one text letter with its time label (shown when set), the
 * sender's avatar (a tap opens the user) and the text (a long press copies it); the sending
 * state where the layout has it (item_chat_user_text_myself): progress while 0, retry at -1.
 */
public class ItemChatUserTextBinding extends SimpleBinding {
    public final TextView time;
    public final ImageView avatar;
    public final TextView content;
    public final View sending;
    public final View retry;
    private LetterTextModel mLetterModel;
    private UserFaceModel mFace;
    private String shownAvatar;

    public ItemChatUserTextBinding(DataBindingComponent component, View root) {
        // The 3 is the number of registration slots, matching the indices 0 to 2 used by the two
        // setters.
        super(component, root, 3);
        time = root.findViewById(R.id.time);
        avatar = root.findViewById(R.id.avatar);
        content = root.findViewById(R.id.content);
        sending = root.findViewById(R.id.sending);
        retry = root.findViewById(R.id.retry);
        bindRoot(root);
    }

    public LetterTextModel getLetterModel() {
        return mLetterModel;
    }

    public void setLetterModel(LetterTextModel letterModel) {
        mLetterModel = letterModel;
        if (letterModel != null) {
            updateRegistration(0, letterModel.getTime());
            updateRegistration(1, letterModel.getStatus());
        }
        invalidateAll();
    }

    public void setFace(UserFaceModel face) {
        mFace = face;
        if (face != null) {
            updateRegistration(2, face.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.letterModel) {
            setLetterModel((LetterTextModel) value);
        } else if (variableId == BR.face) {
            setFace((UserFaceModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        final LetterTextModel model = mLetterModel;
        if (model != null) {
            String label = model.getTime().get();
            setText(time, label);
            visible(time, !TextUtils.isEmpty(label));
            setText(content, model.getLetter().getContent());
            Long status = model.getStatus().get();
            // Status is a nullable Long. Null hides both views, 0 shows only sending, -1 shows
            // only retry, and any other value, such as 1, hides both.
            visible(sending, status != null && status == 0L);
            visible(retry, status != null && status == -1L);
            content.setOnLongClickListener(model::onClickCopy);
            avatar.setOnClickListener(model::onClickUser);
            // Retry is the only view null-checked before a listener goes on it, since layouts
            // without the sending state lack it.
            if (retry != null) {
                retry.setOnClickListener(model::onClickRetry);
            }
        }
        // The avatar is reloaded only when its url differs from the last one shown, so a rebind
        // for a time or status change does not restart the image load. A null or empty url shows
        // the default face, while a null url on the first pass equals the initial null and leaves
        // the view as the layout set it.
        String url = mFace == null ? null : mFace.getAvatar().get();
        if (!TextUtils.equals(url, shownAvatar)) {
            shownAvatar = url;
            if (TextUtils.isEmpty(url)) {
                avatar.setImageResource(R.drawable.icon_default_face);
            } else {
                ViewExtendKt.loadImage(avatar, url, R.drawable.icon_default_face, R.drawable.icon_default_face, null);
            }
        }
    }
}
