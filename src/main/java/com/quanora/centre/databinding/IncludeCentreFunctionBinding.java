package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of include_centre_function: an empty container no screen fills; no variables.
 */
public class IncludeCentreFunctionBinding extends SimpleBinding {

    public IncludeCentreFunctionBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
