/*
 * Holds the views of the profile edit screen and two bound variables, a model and a user, which
 * arrive through their setters or through setVariable by binding id. Each setter stores its value
 * and calls invalidateAll, and bindViews copies the user's nickname into the edit field.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.EditModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.info.UserInfo;

/**
 * Binding of activity_modify: avatar, nickname (the user's, once shown) and sex rows.
 */
public class ActivityModifyBinding extends SimpleBinding {
    public final ImageView portrait;
    public final EditText nickname;
    public final LinearLayout sexContainer;
    public final TextView sex;
    private EditModel mModel;
    private UserInfo mUser;

    public ActivityModifyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        portrait = root.findViewById(R.id.portrait);
        nickname = root.findViewById(R.id.nickname);
        sexContainer = root.findViewById(R.id.sex_container);
        sex = root.findViewById(R.id.sex);
        bindRoot(root);
    }

    public EditModel getModel() {
        return mModel;
    }

    public void setModel(EditModel model) {
        mModel = model;
        invalidateAll();
    }

    public UserInfo getUser() {
        return mUser;
    }

    public void setUser(UserInfo user) {
        mUser = user;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((EditModel) value);
            return true;
        }
        if (variableId == BR.user) {
            setUser((UserInfo) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // The nickname is copied only while the field is empty, so later runs of bindViews leave
        // typed text alone: with "Ann" typed, the length is 3 and the user's nickname is not
        // written.
        if (mUser != null && nickname.getText().length() == 0) {
            setText(nickname, mUser.getNickname());
        }
    }
}
