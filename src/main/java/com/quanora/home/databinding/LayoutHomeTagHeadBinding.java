/*
 * Binds a PropertyModel to the tag-head layout. The model, set directly or through setVariable
 * under BR.model, is stored and the binding is invalidated. bindViews then makes a tap anywhere on
 * the root call the model's onClickInfo.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.PropertyModel;

/**
 * Binding of layout_home_tag_head: the introduction on top of the boutique feed; a tap opens the choice of tags.
 */
public class LayoutHomeTagHeadBinding extends SimpleBinding {
    public final TextView propertyGo;
    private PropertyModel mModel;

    public LayoutHomeTagHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        propertyGo = root.findViewById(R.id.property_go);
        bindRoot(root);
    }

    public PropertyModel getModel() {
        return mModel;
    }

    public void setModel(PropertyModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (variableId == BR.model) {
            setModel((PropertyModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final PropertyModel model = mModel;
        // With no model set, no click listener is attached.
        if (model != null) {
            getRoot().setOnClickListener(model::onClickInfo);
        }
    }
}
