package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of include_centre_core: an empty container no screen fills; no variables.
 */
public class IncludeCentreCoreBinding extends SimpleBinding {

    public IncludeCentreCoreBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
