package com.quanora.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** Binding of layout_toolbar, the title bar the pages include; it has no variables. */
public class LayoutToolbarBindingImpl extends SimpleBinding {

    public LayoutToolbarBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        // not bindRoot(root): with nothing to bind it asks for no rebind
        root.setTag(null);
        setRootTag(root);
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
