package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_content_list_image_three: the three pictures of a post in a list, in a row; the same
 * views and variables as item_content_list_image_multi.
 */
public class ItemContentListImageThreeBinding extends ItemContentListImageMultiBinding {
    public ItemContentListImageThreeBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
