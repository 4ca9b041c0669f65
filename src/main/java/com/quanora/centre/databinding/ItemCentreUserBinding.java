/*
 * Binds a user row of a fans or follow list from three variables: the UserWatchStatusResp row
 * data, the signed-in user's id and the listener for the follow button. bindViews registers the
 * user object in the single slot, fills the nickname and avatar, maps the watch status to the
 * button text, decides whether the button shows and attaches the listener. Nothing is drawn until
 * a user is set; the id and the listener only take effect once one is.
 */
package com.quanora.centre.databinding;

import android.view.View.OnClickListener;
import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.entity.UserWatchStatusResp;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of item_centre_user: a user of a fans or follow list: avatar, nickname and the follow button (hidden on oneself).
 */
public class ItemCentreUserBinding extends SimpleBinding {
    public final ImageView userFace;
    public final TextView userNickname;
    public final TextView userAttention;
    private UserWatchStatusResp mUser;
    private Long mCurrentUser;
    private OnClickListener mClickAttentionListener;

    public ItemCentreUserBinding(DataBindingComponent component, View root) {
        // One slot, used by updateRegistration(0, user) in bindViews.
        super(component, root, 1);
        userFace = root.findViewById(R.id.user_face);
        userNickname = root.findViewById(R.id.user_nickname);
        userAttention = root.findViewById(R.id.user_attention);
        bindRoot(root);
    }

    public UserWatchStatusResp getUser() {
        return mUser;
    }

    public void setUser(UserWatchStatusResp user) {
        mUser = user;
        invalidateAll();
    }

    public Long getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(Long currentUser) {
        mCurrentUser = currentUser;
        invalidateAll();
    }

    public OnClickListener getClickAttentionListener() {
        return mClickAttentionListener;
    }

    public void setClickAttentionListener(OnClickListener clickAttentionListener) {
        mClickAttentionListener = clickAttentionListener;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.user) {
            setUser((UserWatchStatusResp) value);
            return true;
        }
        if (variableId == BR.currentUser) {
            setCurrentUser((Long) value);
            return true;
        }
        if (variableId == BR.clickAttentionListener) {
            setClickAttentionListener((OnClickListener) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final UserWatchStatusResp user = mUser;
        if (user == null) {
            return;
        }
        // The whole response object is registered, not a single field, unlike the other item
        // bindings, which register the model's individual observable fields.
        updateRegistration(0, user);
        setText(userNickname, user.getNickname());
        ViewExtendKt.loadImage(userFace, user.getAvatar(), R.drawable.icon_default_face, R.drawable.icon_default_face, null);
        int status = user.getWatchStatus();
        // 1 shows "关注" (follow), 3 shows "互相关注" (mutual follow), and 2 or any other value shows
        // "已关注" (following).
        setText(userAttention, status == 1 ? "关注" : status == 3 ? "互相关注" : "已关注");
        // With no current user set, the button always shows.
        visible(userAttention, mCurrentUser == null || mCurrentUser != user.getUserId());
        // The same listener object is attached on every bind, and it receives only the clicked
        // view, not the user.
        userAttention.setOnClickListener(mClickAttentionListener);
    }
}
