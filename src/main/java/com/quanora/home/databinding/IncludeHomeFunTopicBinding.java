/*
 * Binds the topic card shown under a post: its visibility, name and counts line. setModel
 * registers the model's show, title, discuss and read observables at indexes 0 to 3, so a change
 * to any of them rebinds the card. IncludeHomeCommentBinding sets the model here and then runs
 * executePendingBindings itself.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.function.TopicFunModel;

/**
 * Binding of include_home_fun_topic: the topic card under a post in the older lists: picture, name, talks and reads.
 */
public class IncludeHomeFunTopicBinding extends SimpleBinding {
    public final ImageView topicIv;
    public final TextView title;
    public final TextView topicCounts;
    private TopicFunModel mModel;

    public IncludeHomeFunTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 5);
        topicIv = root.findViewById(R.id.topic_iv);
        title = root.findViewById(R.id.title);
        topicCounts = root.findViewById(R.id.topic_counts);
        bindRoot(root);
    }

    public TopicFunModel getModel() {
        return mModel;
    }

    public void setModel(TopicFunModel value) {
        // A null model registers nothing, and bindViews returns early, so the card keeps its
        // previous state and visibility.
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getShow());
            updateRegistration(1, value.getTitle());
            updateRegistration(2, value.getDiscussText());
            updateRegistration(3, value.getReadText());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicFunModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicFunModel model = mModel;
        if (model == null) {
            return;
        }
        // Visibility is applied to the root, so show hides the whole card, not just its text.
        visible(getRoot(), model.getShow().get());
        // topicIv gets no picture here; only the name and counts follow the model.
        setText(title, model.getTitle().get());
        // The counts line is one formatted string: the discuss text fills the first argument of
        // string_home_topic_counts and the read text the second.
        setText(topicCounts, getRoot().getContext().getString(R.string.string_home_topic_counts, model.getDiscussText().get(), model.getReadText().get()));
    }
}
