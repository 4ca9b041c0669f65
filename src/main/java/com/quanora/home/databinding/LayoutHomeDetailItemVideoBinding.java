package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_home_detail_item_video: the video row of a post's detail; the same views and
 * variables as item_content_label.
 */
public class LayoutHomeDetailItemVideoBinding extends ItemContentLabelBinding {
    public LayoutHomeDetailItemVideoBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
