package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingEditModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_account_edit: the two inputs and the confirm button (android:onClick sureClick).
 */
public class ActivityAccountEditBinding extends SimpleBinding {
    public final Button sure;
    public final LayoutInfoEditBinding edit1;
    public final LayoutInfoEditBinding edit2;
    private SettingEditModel mEdit1Model;
    private SettingEditModel mEdit2Model;

    public ActivityAccountEditBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        sure = root.findViewById(R.id.sure);
        edit1 = bindInclude(root, R.id.edit1, component);
        edit2 = bindInclude(root, R.id.edit2, component);
        bindRoot(root);
    }

    public SettingEditModel getEdit1Model() {
        return mEdit1Model;
    }

    public void setEdit1Model(SettingEditModel edit1Model) {
        mEdit1Model = edit1Model;
        invalidateAll();
    }

    public SettingEditModel getEdit2Model() {
        return mEdit2Model;
    }

    public void setEdit2Model(SettingEditModel edit2Model) {
        mEdit2Model = edit2Model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.edit1Model) {
            setEdit1Model((SettingEditModel) value);
            return true;
        }
        if (variableId == BR.edit2Model) {
            setEdit2Model((SettingEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        edit1.setEditModel(mEdit1Model);
        edit2.setEditModel(mEdit2Model);
    }
}
