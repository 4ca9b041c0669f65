package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_home_interest_header: a category of the interest choice: its icon and name (the
 * "icon" and "content" of its map); the same views and variables as item_home_classify_header.
 */
public class ItemHomeInterestHeaderBinding extends ItemHomeClassifyHeaderBinding {
    public ItemHomeInterestHeaderBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
