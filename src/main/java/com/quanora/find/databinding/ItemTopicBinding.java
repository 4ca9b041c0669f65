/*
 * Extends the topic details row binding with a follow button. After the parent fills its views,
 * bindViews sets the button's text from the follow state, shows the button only when the model
 * allows following, and routes taps to onAttentionClick.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.find.R;
import com.quanora.find.activity.model.TopicModel;

/** Binding of item_topic: layout_topic_details_info_item's topic row with its follow button. */
public class ItemTopicBinding extends LayoutTopicDetailsInfoItemBinding {
    public final TextView attention;

    public ItemTopicBinding(DataBindingComponent component, View root) {
        super(component, root);
        attention = root.findViewById(R.id.attention);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        final TopicModel model = getModel();
        if (model == null) {
            return;
        }
        // A followed topic shows string_topic_attentioned; an unfollowed one shows
        // string_topic_attention.
        setText(attention, getRoot().getContext().getString(model.isAttention().get() ? R.string.string_topic_attentioned : R.string.string_topic_attention));
        visible(attention, model.getCanAttention());
        attention.setOnClickListener(v -> model.onAttentionClick());
    }
}
