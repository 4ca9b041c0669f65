/*
 * Wraps the dialog_user_choosepost root with no views or observables of its own, so it has zero
 * slots and ignores field changes.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of dialog_user_choosepost: the root only; the layout binds no variables.
 */
public class DialogUserChoosepostBinding extends SimpleBinding {

    public DialogUserChoosepostBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no fields are ever registered.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
