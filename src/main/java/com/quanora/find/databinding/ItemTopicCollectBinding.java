/*
 * Binds a TopicCollectModel's text into one TextView and makes the whole row call the model's
 * onClick. setCollectModel registers the text field in slot 0 and invalidates, and bindViews reads
 * it back and replaces the row's listener each time.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicCollectModel;

/** Binding of item_topic_collect: the line that folds or unfolds the related topics. */
public class ItemTopicCollectBinding extends SimpleBinding {
    public final TextView text;
    private TopicCollectModel mCollectModel;

    public ItemTopicCollectBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public TopicCollectModel getCollectModel() {
        return mCollectModel;
    }

    public void setCollectModel(TopicCollectModel collectModel) {
        mCollectModel = collectModel;
        if (collectModel != null) {
            updateRegistration(0, collectModel.getTextName());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to both the collectModel and the model variable ids; other ids return false.
        if (variableId == BR.collectModel || variableId == BR.model) {
            setCollectModel((TopicCollectModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicCollectModel model = mCollectModel;
        // With no model nothing is cleared, so the text and listener from the previous model stay.
        if (model == null) {
            return;
        }

        setText(text, model.getTextName().get());
        getRoot().setOnClickListener(model::onClick);
    }
}
