package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_home_comment_head: the head row of a comment's replies; the same views and variables
 * as item_content_label.
 */
public class ItemHomeCommentHeadBinding extends ItemContentLabelBinding {
    public ItemHomeCommentHeadBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
