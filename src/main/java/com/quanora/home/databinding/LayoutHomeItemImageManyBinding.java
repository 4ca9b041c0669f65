package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_home_item_image_many: the pictures of a post in the older lists, in a grid; the
 * same views and variables as layout_home_item_image_middle.
 */
public class LayoutHomeItemImageManyBinding extends LayoutHomeItemImageMiddleBinding {
    public LayoutHomeItemImageManyBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
