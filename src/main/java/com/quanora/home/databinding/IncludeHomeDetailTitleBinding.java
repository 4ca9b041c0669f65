package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of include_home_detail_title: the title row of a post's detail; the same views and variables
 * as item_content_label.
 */
public class IncludeHomeDetailTitleBinding extends ItemContentLabelBinding {
    public IncludeHomeDetailTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
