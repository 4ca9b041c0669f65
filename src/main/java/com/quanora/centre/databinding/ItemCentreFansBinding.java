/*
 * Binds one user row from two variables, a FansDataModel for the nickname and follow state and a
 * UserFaceModel for the avatar, each settable under the centre or the user module's id. bindViews
 * handles each model only when it is set. It registers the model's two observables in slots 0 and
 * 1 and the avatar in slot 2.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.FansDataModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of item_centre_fans: a user of the older list: avatar, nickname and the follow button.
 */
public class ItemCentreFansBinding extends SimpleBinding {
    public final ImageView face;
    public final TextView name;
    public final TextView attentionFans;
    private FansDataModel mModel;
    private UserFaceModel mUserFace;

    public ItemCentreFansBinding(DataBindingComponent component, View root) {
        // The third super argument, 3, matches the three registration slots used in bindViews.
        super(component, root, 3);
        face = root.findViewById(R.id.item_centre_fans_face);
        name = root.findViewById(R.id.item_centre_fans_name);
        attentionFans = root.findViewById(R.id.attention_fans);
        bindRoot(root);
    }

    public FansDataModel getModel() {
        return mModel;
    }

    public void setModel(FansDataModel model) {
        mModel = model;
        invalidateAll();
    }

    public UserFaceModel getUserFace() {
        return mUserFace;
    }

    public void setUserFace(UserFaceModel userFace) {
        mUserFace = userFace;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model || variableId == com.quanora.user.BR.model) {
            setModel((FansDataModel) value);
            return true;
        }
        if (variableId == BR.userFace || variableId == com.quanora.user.BR.userFace) {
            setUserFace((UserFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mModel != null) {
            updateRegistration(0, mModel.getNickname());
            updateRegistration(1, mModel.getWatchStatus());
            setText(name, mModel.getNickname().get());
            Integer status = mModel.getWatchStatus().get();
            // Only a status of exactly 1 shows "关注" (follow), while null, 0, 2 or any other value
            // shows "已关注" (followed). The null check comes first because comparing an Integer with
            // an int unboxes it, which throws on null.
            setText(attentionFans, status != null && status == 1 ? "关注" : "已关注");
        }
        if (mUserFace != null) {
            updateRegistration(2, mUserFace.getAvatar());
            ViewExtendKt.loadImage(face, mUserFace.getAvatar().get(), R.drawable.icon_default_face, R.drawable.icon_default_face, null);
        }
    }
}
