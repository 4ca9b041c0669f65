/*
 * Shows a user's avatar cropped to a circle. setFace stores the UserFaceModel and calls
 * invalidateAll. bindViews registers the avatar observable and loads it with Glide, or clears the
 * view when there is no URL. The middle and min face bindings extend this class unchanged.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of layout_component_max_face: the user's avatar, loaded round from the UserFaceModel.
 */
public class LayoutComponentMaxFaceBinding extends SimpleBinding {
    public final ImageView faceImage;
    private UserFaceModel mFace;

    public LayoutComponentMaxFaceBinding(DataBindingComponent component, View root) {
        // One slot, used for the avatar observable in bindViews.
        super(component, root, 1);
        faceImage = root.findViewById(R.id.face_image);
        bindRoot(root);
    }

    public UserFaceModel getFace() {
        return mFace;
    }

    public void setFace(UserFaceModel face) {
        mFace = face;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.face) {
            setFace((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        UserFaceModel face = mFace;
        // A null face registers null in slot 0.
        updateRegistration(0, face == null ? null : face.getAvatar());
        String avatar = face == null ? null : face.getAvatar().get();
        // For a null or empty URL, any Glide request on the view is cancelled before the drawable
        // is removed. A recycled view therefore does not keep or receive an earlier user's face.
        if (avatar == null || avatar.isEmpty()) {
            Glide.with(faceImage.getContext()).clear(faceImage);
            faceImage.setImageDrawable(null);
        } else {
            // circleCropTransform crops the loaded image to a circle before it is shown in
            // faceImage.
            Glide.with(faceImage.getContext()).load(avatar).apply(RequestOptions.circleCropTransform()).into(faceImage);
        }
    }
}
