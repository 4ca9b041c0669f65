/*
 * Binds a topic row of the older list from an ItemTopicModel set by setItem or setVariable.
 * bindViews reads the title, the discussion and read counts, and the icon from the model's
 * observable fields once, and registers none of them (count 0).
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.ItemTopicModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of item_centre_topic: a topic of the older list: icon, title, discussions and reads.
 */
public class ItemCentreTopicBinding extends SimpleBinding {
    public final ImageView itemTopicIcon;
    public final TextView itemTopicTitle;
    public final TextView itemTopicCount;
    private ItemTopicModel mItem;

    public ItemCentreTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        itemTopicIcon = root.findViewById(R.id.item_topic_icon);
        itemTopicTitle = root.findViewById(R.id.item_topic_title);
        itemTopicCount = root.findViewById(R.id.item_topic_count);
        bindRoot(root);
    }

    public ItemTopicModel getItem() {
        return mItem;
    }

    public void setItem(ItemTopicModel item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Either module's item id selects this setter. Any other id returns false, so the caller
        // can tell this layout has no such variable.
        if (variableId == BR.item || variableId == com.quanora.user.BR.item) {
            setItem((ItemTopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // A null item returns at once, leaving the earlier text and image in place.
        if (mItem == null) {
            return;
        }
        setText(itemTopicTitle, mItem.getTitle().get());
        // 8 discussions and 300 reads become "8讨论 · 300阅读".
        setText(itemTopicCount, mItem.getDiscuss().get() + "讨论 · " + mItem.getRead().get() + "阅读");
        ViewExtendKt.loadImage(itemTopicIcon, mItem.getIcon().get(), null, null, null);
    }
}
