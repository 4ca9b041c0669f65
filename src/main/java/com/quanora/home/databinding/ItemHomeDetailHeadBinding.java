package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import java.lang.String;

/**
 * Binding of item_home_detail_head: the head row of a post's detail. Its text is the "text" it is given.
 */
public class ItemHomeDetailHeadBinding extends SimpleBinding {
    public final TextView text;
    private String mLabel;

    public ItemHomeDetailHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String value) {
        mLabel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.label) {
            setLabel((String) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final String label = mLabel;
        setText(text, label);
    }
}
