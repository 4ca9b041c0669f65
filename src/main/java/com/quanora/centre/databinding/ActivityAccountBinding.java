package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_account: the password and phone rows.
 */
public class ActivityAccountBinding extends SimpleBinding {
    public final LayoutSettingBinding passwordRow;
    public final LayoutSettingBinding bindingRow;
    private SettingModel mPasswordModel;
    private SettingModel mBindingModel;

    public ActivityAccountBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        passwordRow = bindInclude(root, R.id.password_row, component);
        bindingRow = bindInclude(root, R.id.binding_row, component);
        bindRoot(root);
    }

    public SettingModel getPasswordModel() {
        return mPasswordModel;
    }

    public void setPasswordModel(SettingModel passwordModel) {
        mPasswordModel = passwordModel;
        invalidateAll();
    }

    public SettingModel getBindingModel() {
        return mBindingModel;
    }

    public void setBindingModel(SettingModel bindingModel) {
        mBindingModel = bindingModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.passwordModel) {
            setPasswordModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.bindingModel) {
            setBindingModel((SettingModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        passwordRow.setSettingModel(mPasswordModel);
        bindingRow.setSettingModel(mBindingModel);
    }
}
