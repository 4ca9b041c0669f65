/*
 * Binds two variables, the sub-category name and a selected flag, to one TextView. Each setter
 * stores its value and invalidates on its own. bindViews writes the name and sets the view's
 * selected state from the flag.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import java.lang.Boolean;
import java.lang.String;

/**
 * Binding of item_home_classify_tag: a sub-category of the category tree, marked while it is being opened.
 */
public class ItemHomeClassifyTagBinding extends SimpleBinding {
    public final TextView tagName;
    private String mItem;
    private Boolean mSelected;

    public ItemHomeClassifyTagBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        tagName = root.findViewById(R.id.tag_name);
        bindRoot(root);
    }

    public String getItem() {
        return mItem;
    }

    public void setItem(String value) {
        mItem = value;
        invalidateAll();
    }

    public Boolean getSelected() {
        return mSelected;
    }

    public void setSelected(Boolean value) {
        mSelected = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item) {
            setItem((String) value);
            return true;
        }
        if (variableId == BR.selected) {
            setSelected((Boolean) value);
            return true;
        }
        // Ids other than BR.item and BR.selected return false.
        return false;
    }

    @Override
    protected void bindViews() {
        final String item = mItem;
        final Boolean selected = mSelected;
        setText(tagName, item);
        // A null flag counts as false, which also avoids unboxing null. With true, the TextView
        // enters the selected state that state-list resources in its styling can react to.
        tagName.setSelected(selected != null && selected);
    }
}
