package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_invite_code_single: an empty container no screen fills; no variables.
 */
public class ItemInviteCodeSingleBinding extends SimpleBinding {

    public ItemInviteCodeSingleBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }
}
