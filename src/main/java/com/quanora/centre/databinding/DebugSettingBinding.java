/*
 * Binds the developer settings screen, where three included rows each take one SettingModel from
 * its setter or from setVariable. bindViews passes all three models to their rows, whether null or
 * not.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_debug_setting: the developer rows: app info, server switch, web debugging.
 */
public class DebugSettingBinding extends SimpleBinding {
    public final LayoutSettingBinding appInfoRow;
    /**
     * Found by R.id.change_host_row and filled from the model that setVariable receives as
     * BR.changeHostModel.
     */
    public final LayoutSettingBinding environmentSwitchRow;
    /**
     * Found by R.id.debug_web_row and filled from the model that setVariable receives as
     * BR.debugWebModel.
     */
    public final LayoutSettingBinding recordRow;
    private SettingModel mAppInfoModel;
    private SettingModel mEnvironmentSwitchModel;
    private SettingModel mRecordModel;

    public DebugSettingBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        appInfoRow = bindInclude(root, R.id.app_info_row, component);
        environmentSwitchRow = bindInclude(root, R.id.change_host_row, component);
        recordRow = bindInclude(root, R.id.debug_web_row, component);
        bindRoot(root);
    }

    public SettingModel getAppInfoModel() {
        return mAppInfoModel;
    }

    public void setAppInfoModel(SettingModel appInfoModel) {
        mAppInfoModel = appInfoModel;
        invalidateAll();
    }

    public SettingModel getEnvironmentSwitchModel() {
        return mEnvironmentSwitchModel;
    }

    public void setEnvironmentSwitchModel(SettingModel environmentSwitchModel) {
        mEnvironmentSwitchModel = environmentSwitchModel;
        invalidateAll();
    }

    public SettingModel getRecordModel() {
        return mRecordModel;
    }

    public void setRecordModel(SettingModel recordModel) {
        mRecordModel = recordModel;
        invalidateAll();
    }

    /**
     * Variable ids follow the layout names rather than the field names: changeHostModel goes to
     * setEnvironmentSwitchModel and debugWebModel goes to setRecordModel, while any other id
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.appInfoModel) {
            setAppInfoModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.changeHostModel) {
            setEnvironmentSwitchModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.debugWebModel) {
            setRecordModel((SettingModel) value);
            return true;
        }
        return false;
    }

    /**
     * Unlike the settings screen's debug row, no row here is hidden when its model is null; each
     * row is simply given that null.
     */
    @Override
    protected void bindViews() {
        appInfoRow.setSettingModel(mAppInfoModel);
        environmentSwitchRow.setSettingModel(mEnvironmentSwitchModel);
        recordRow.setSettingModel(mRecordModel);
    }
}
