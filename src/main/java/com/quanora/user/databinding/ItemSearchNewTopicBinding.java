/*
 * Shows a single topic name held as a plain String. Nothing is observable, so a new name shows
 * only after setTopic, which stores it and asks for a full rebind.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;

/** Binding of item_search_new_topic: the "new topic" row showing the searched topic's name. */
public class ItemSearchNewTopicBinding extends SimpleBinding {
    public final TextView topic;
    private String mTopic;

    public ItemSearchNewTopicBinding(DataBindingComponent component, View root) {
        // Zero slots, since the name is not an observable.
        super(component, root, 0);
        topic = root.findViewById(R.id.topic);
        bindRoot(root);
    }

    public void setTopic(String value) {
        mTopic = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts the topic under any of three variable ids, so any of these variable names binds
        // the row.
        if (variableId == BR.topic || variableId == BR.item || variableId == BR.model) {
            // Any object is turned into text with toString, and null clears the row.
            setTopic(value == null ? null : value.toString());
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        setText(topic, mTopic);
    }
}
