/*
 * Shows one push-switch row for an InformSwitchModel. setModel registers the icon and name
 * observables and invalidates, and bindViews copies them to the views and hands the SwitchCompat
 * to the model through bindSwitch.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.BR;
import com.quanora.message.R;
import com.quanora.message.activity.inform.model.InformSwitchModel;

/**
 * Binding of item_inform_switch: a box's icon and name, and its switch, handed to the model.
 */
public class ItemInformSwitchBinding extends SimpleBinding {
    public final ImageView icon;
    public final TextView name;
    public final SwitchCompat informSwitch;
    private InformSwitchModel mModel;
    private InformSwitchModel boundSwitch;

    public ItemInformSwitchBinding(DataBindingComponent component, View root) {
        // Two slots, for the icon and name observables registered in setModel.
        super(component, root, 2);
        icon = root.findViewById(R.id.icon);
        name = root.findViewById(R.id.name);
        informSwitch = root.findViewById(R.id.inform_switch);
        bindRoot(root);
    }

    public void setModel(InformSwitchModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getIconRes());
            updateRegistration(1, model.getTypeName());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((InformSwitchModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final InformSwitchModel model = mModel;
        // With no model, the views keep whatever they showed before.
        if (model == null) {
            return;
        }
        icon.setImageResource(model.getIconRes().get());
        setText(name, model.getTypeName().get());
        // Compared by identity, so bindSwitch runs once per model instance rather than on every
        // rebind. Setting a different model hands the switch over again.
        if (boundSwitch != model) {
            boundSwitch = model;
            model.bindSwitch(informSwitch);
        }
    }
}
