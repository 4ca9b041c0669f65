/*
 * Binds a ListTopicModel to a topic card. setModel registers the title, discussion count and read
 * count in slots 0 to 2. bindViews writes the title, formats the two counts into one string
 * resource for the counts line, and sends row taps to onClickItem. The topicIv image view is found
 * but given nothing here.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListTopicModel;

/**
 * Binding of item_content_list_topic: the topic card of a post in a list: its picture, name, talks and reads.
 */
public class ItemContentListTopicBinding extends SimpleBinding {
    public final ImageView topicIv;
    public final TextView title;
    public final TextView counts;
    private ListTopicModel mModel;

    public ItemContentListTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        topicIv = root.findViewById(R.id.topic_iv);
        title = root.findViewById(R.id.title);
        counts = root.findViewById(R.id.counts);
        bindRoot(root);
    }

    public ListTopicModel getModel() {
        return mModel;
    }

    public void setModel(ListTopicModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getTitle());
            updateRegistration(1, value.getDiscussCount());
            updateRegistration(2, value.getReadCount());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListTopicModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListTopicModel model = mModel;
        if (model == null) {
            return;
        }
        setText(title, model.getTitle().get());
        // The counts go to string_home_topic_counts in this order, discussions first and reads
        // second. For example, discuss 12 and read 340 fill the first and second format arguments
        // with 12 and 340.
        setText(counts, getRoot().getContext().getString(R.string.string_home_topic_counts, model.getDiscussCount().get(), model.getReadCount().get()));
        getRoot().setOnClickListener(model::onClickItem);
    }
}
