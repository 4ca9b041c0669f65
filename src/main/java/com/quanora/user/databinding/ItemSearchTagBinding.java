/*
 * Binds a tag row: setItem stores the TagModel and calls invalidateAll, and bindViews writes its
 * tag into the one text view.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.TagModel;

/** Binding of item_search_tag: one tag's name. */
public class ItemSearchTagBinding extends SimpleBinding {
    public final TextView tag;
    private TagModel mItem;

    public ItemSearchTagBinding(DataBindingComponent component, View root) {
        // Zero slots: nothing here calls updateRegistration.
        super(component, root, 0);
        tag = root.findViewById(R.id.tag);
        bindRoot(root);
    }

    public TagModel getItem() {
        return mItem;
    }

    public void setItem(TagModel item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The ids item and model both route to setItem.
        if (variableId == BR.item || variableId == BR.model) {
            setItem((TagModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // A null item passes null to setText instead of returning early.
        setText(tag, mItem == null ? null : mItem.getTag());
    }
}
