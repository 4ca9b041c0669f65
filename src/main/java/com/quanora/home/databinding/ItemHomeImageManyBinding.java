package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_home_image_many: a post with several pictures in the older lists; the same views and
 * variables as item_home_image_middle.
 */
public class ItemHomeImageManyBinding extends ItemHomeImageMiddleBinding {
    public ItemHomeImageManyBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
