package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of fragment_space_my_posts: an empty container no screen fills; no variables.
 */
public class FragmentSpaceMyPostsBinding extends SimpleBinding {

    public FragmentSpaceMyPostsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
