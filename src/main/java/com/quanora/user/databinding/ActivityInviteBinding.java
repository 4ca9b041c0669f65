/*
 * Shows the invite page's picture from the model's photo path. On each bindViews pass it registers
 * the current photo field in slot 0, reads its path, and hands the path to Glide only when it is
 * non-empty and differs from the last path loaded.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.login.invite.InviteActivityModel;

/**
 * Binding of activity_invite: the invite page's picture, loaded from the model's photo.
 */
public class ActivityInviteBinding extends SimpleBinding {
    public final ImageView image;
    public final TextView registered;
    private InviteActivityModel mModel;
    /**
     * The path last handed to Glide. It is kept across model changes, so a new model with the same
     * path does not reload.
     */
    private String shownPhoto;

    public ActivityInviteBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        image = root.findViewById(R.id.image);
        registered = root.findViewById(R.id.registered);
        bindRoot(root);
    }

    public InviteActivityModel getModel() {
        return mModel;
    }

    public void setModel(InviteActivityModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both ids set the same model; a value of another type fails the cast.
        if (variableId == BR.model || variableId == BR.inviteActivity) {
            setModel((InviteActivityModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        ObservableField<String> photo = mModel == null ? null : mModel.getPhoto();
        updateRegistration(0, photo);
        String path = photo == null ? null : photo.get();
        // Skipping an unchanged path keeps each rebind from restarting the load, and a null or
        // empty path leaves the current picture in place. For example, "a.jpg" bound twice loads
        // once, and a later "" keeps a.jpg on screen.
        if (!TextUtils.isEmpty(path) && !path.equals(shownPhoto)) {
            shownPhoto = path;
            Glide.with(image.getContext()).load(path).into(image);
        }
    }
}
