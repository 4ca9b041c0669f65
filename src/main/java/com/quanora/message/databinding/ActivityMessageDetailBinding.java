package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_message_detail: the page looks its list and refresh layout up itself.
 */
public class ActivityMessageDetailBinding extends SimpleBinding {

    public ActivityMessageDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
