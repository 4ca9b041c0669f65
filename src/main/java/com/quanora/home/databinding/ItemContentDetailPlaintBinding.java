package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_content_detail_plaint: the text of a post's detail; the same views and variables as
 * item_content_detail_forward_title_content.
 */
public class ItemContentDetailPlaintBinding extends ItemContentDetailForwardTitleContentBinding {
    public ItemContentDetailPlaintBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
