/*
 * Shows one LabelResult as an interest chip. Its name goes into tagName, and its getZt flag sets
 * the view's selected state. Setting the item through setItem, or setVariable with BR.item, calls
 * invalidateAll. bindViews does nothing while the item is null.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.entity.LabelResult;

/**
 * Binding of item_home_interest_tag: an interest to choose, marked when chosen.
 */
public class ItemHomeInterestTagBinding extends SimpleBinding {
    public final TextView tagName;
    private LabelResult mItem;

    public ItemHomeInterestTagBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        tagName = root.findViewById(R.id.tag_name);
        bindRoot(root);
    }

    public LabelResult getItem() {
        return mItem;
    }

    public void setItem(LabelResult value) {
        mItem = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // This binding listens for BR.item, not BR.model; passing the label under BR.model returns
        // false and binds nothing.
        if (variableId == BR.item) {
            setItem((LabelResult) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final LabelResult item = mItem;
        if (item == null) {
            return;
        }
        setText(tagName, item.getName());
        // The selected state is written on every bind, true or false, so a recycled chip does not
        // keep the previous label's state.
        tagName.setSelected(item.getZt());
    }
}
