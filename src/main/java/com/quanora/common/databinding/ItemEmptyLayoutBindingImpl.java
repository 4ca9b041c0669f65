package com.quanora.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_empty_layout, the load state as a list item: layout_empty's views under the
 * same ids.
 */
public class ItemEmptyLayoutBindingImpl extends LayoutEmptyBinding {
    public ItemEmptyLayoutBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
