package com.quanora.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.app.R;
import com.quanora.common.databinding.SimpleBinding;

/** Binding of dialog_force_update: the update's description and its button. */
public class DialogForceUpdateBinding extends SimpleBinding {
    public final TextView description;
    public final Button updateButton;

    public DialogForceUpdateBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        description = root.findViewById(R.id.description);
        updateButton = root.findViewById(R.id.update_button);
        bindRoot(root);
    }
}
