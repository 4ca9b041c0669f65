/*
 * Holds the splash layout's text view and binds nothing else. With no variables and no observable
 * slots, it handles no field change and always reports no pending bindings, so a flush finds no
 * work.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of welcome_page: the splash picture; it binds no variables.
 */
public class WelcomePageBinding extends SimpleBinding {
    public final TextView welcomeText;

    public WelcomePageBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        welcomeText = root.findViewById(R.id.welcome_text);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
