package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_dialog_share: the same icon, text and click listener as item_dialog_other.
 */
public class ItemDialogShareBinding extends ItemDialogOtherBinding {
    public ItemDialogShareBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
