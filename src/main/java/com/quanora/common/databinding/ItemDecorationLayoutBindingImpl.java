/*
 * A hand-written binding with no observed fields: setting its one Integer variable invalidates the
 * whole binding, and the next rebind paints the root with that colour.
 */
package com.quanora.common.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.BR;

/** Binding of item_decoration_layout, a blank list item whose colour is its one variable. */
public class ItemDecorationLayoutBindingImpl extends SimpleBinding {
    private Integer mBackgroundColor;

    public ItemDecorationLayoutBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
        bindRoot(root);
    }

    public void setBackgroundColor(Integer color) {
        mBackgroundColor = color;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id is refused with false, as generated bindings do, so the caller can
        // tell the variable was not taken.
        if (variableId != BR.backgroundColor) {
            return false;
        }
        setBackgroundColor((Integer) value);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void bindViews() {
        // With no colour set, the root keeps the background its layout gives it.
        if (mBackgroundColor != null) {
            getRoot().setBackgroundColor(mBackgroundColor);
        }
    }
}
