package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/** Binding of layout_comment_line: a divider between comments; it has no variables. */
public class LayoutCommentLineBinding extends SimpleBinding {
    public final View line;

    public LayoutCommentLineBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        line = root.findViewById(R.id.line);
        bindRoot(root);
    }
}
