package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_home_detail_tab_item: the comment tab under a post's detail, with the same count and
 * hottest/newest as item_comment_detail_tab.
 */
public class ItemHomeDetailTabItemBinding extends ItemCommentDetailTabBinding {
    public ItemHomeDetailTabItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
