package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_invite_code_head: an empty container no screen fills; no variables.
 */
public class ItemInviteCodeHeadBinding extends SimpleBinding {

    public ItemInviteCodeHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
