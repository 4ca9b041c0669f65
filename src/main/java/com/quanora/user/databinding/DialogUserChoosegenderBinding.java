/*
 * Finds the dialog's boy and girl choices for the screen to wire; no variables are bound, so there
 * are no slots and nothing is ever pending.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of dialog_user_choosegender: the two gender choices; no variables.
 */
public class DialogUserChoosegenderBinding extends SimpleBinding {
    public final TextView boy;
    public final TextView girl;

    public DialogUserChoosegenderBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        boy = root.findViewById(R.id.boy);
        girl = root.findViewById(R.id.girl);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so every change is ignored.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // No binding is ever pending.
        return false;
    }
}
