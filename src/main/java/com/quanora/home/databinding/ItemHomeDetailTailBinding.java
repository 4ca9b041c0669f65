package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_home_detail_tail: the end row of a post's detail; the same views and variables as
 * item_content_label.
 */
public class ItemHomeDetailTailBinding extends ItemContentLabelBinding {
    public ItemHomeDetailTailBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
