package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/** Binding of layout_custom_view: a frame that holds a view made in code; it has no variables. */
public class LayoutCustomViewBinding extends SimpleBinding {
    public final FrameLayout container;

    public LayoutCustomViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        container = root.findViewById(R.id.container);
        bindRoot(root);
    }
}
