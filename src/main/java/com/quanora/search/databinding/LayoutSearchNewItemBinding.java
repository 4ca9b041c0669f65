package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.R;

/**
 * Binding of layout_search_new_item: the heading of the newest posts in the results; no variables.
 */
public class LayoutSearchNewItemBinding extends SimpleBinding {
    public final TextView title;

    public LayoutSearchNewItemBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }
}
