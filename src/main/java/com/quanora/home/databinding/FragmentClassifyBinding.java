/*
 * Finds the category tree's single list by id in the constructor and passes the root to bindRoot;
 * it binds no variable.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of fragment_classify: the category tree: each category's name over its sub-categories.
 */
public class FragmentClassifyBinding extends SimpleBinding {
    public final RecyclerView recycler;

    public FragmentClassifyBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        // findViewById returns null if the layout has no view with this id.
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
