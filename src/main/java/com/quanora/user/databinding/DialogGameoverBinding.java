/*
 * Finds the game-over dialog's two text views for its owner to fill; with no variables there is
 * nothing to register, observe or rebind.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of dialog_gameover: the game-over notice; no variables.
 */
public class DialogGameoverBinding extends SimpleBinding {
    public final TextView wanbei;
    public final TextView gameoverContent;

    public DialogGameoverBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        wanbei = root.findViewById(R.id.wanbei);
        gameoverContent = root.findViewById(R.id.gameover_content);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notice is ignored.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing ever waits to be bound.
        return false;
    }
}
