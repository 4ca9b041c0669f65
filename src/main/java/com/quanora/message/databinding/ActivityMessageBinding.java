package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.R;

/**
 * Binding of activity_message: the title bar over the message centre's content.
 */
public class ActivityMessageBinding extends SimpleBinding {
    public final FragmentMessageBinding content;

    public ActivityMessageBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        content = bindInclude(root, R.id.content, component);
        bindRoot(root);
    }
}
