/*
 * Holds a single UserFaceModel for the author shown in the title bar. It registers the model's
 * avatar observable at index 0 and shows that avatar in the face view. A null model leaves the
 * face as the last bind set it.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_home_detail_user_bar: the author shown in a post's title bar once the head scrolls away: face and name.
 */
public class ItemHomeDetailUserBarBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView nick;
    private UserFaceModel mModel;

    public ItemHomeDetailUserBarBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        face = root.findViewById(R.id.face);
        nick = root.findViewById(R.id.nick);
        bindRoot(root);
    }

    public UserFaceModel getModel() {
        return mModel;
    }

    /**
     * A null value skips the avatar registration but still invalidates.
     */
    public void setModel(UserFaceModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getAvatar());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final UserFaceModel model = mModel;
        // The avatar is bound only when a model is present.
        if (model != null) {
            HomeBindings.avatar(face, model.getAvatar().get());
        }
    }
}
