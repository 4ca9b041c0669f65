package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_view_holder_centre_fans: an empty container no screen fills; no variables.
 */
public class ItemViewHolderCentreFansBinding extends SimpleBinding {

    public ItemViewHolderCentreFansBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
