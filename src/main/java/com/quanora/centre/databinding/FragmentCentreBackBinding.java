package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of fragment_centre_back: an empty container no screen fills; no variables.
 */
public class FragmentCentreBackBinding extends SimpleBinding {

    public FragmentCentreBackBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
