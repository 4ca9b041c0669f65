/*
 * Binds a TopicItemEditModel into one TextView: its content as the text, its hit field as the
 * hint, and the model's onClick on the whole row. setEditModel registers content and hit in slots
 * 0 and 1, and bindViews copies both and resets the listener.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicItemEditModel;

/** Binding of item_topic_edit: a text of the topic (class, notice or introduction), or its hint; in edit state a tap opens the editor. */
public class ItemTopicEditBinding extends SimpleBinding {
    public final TextView content;
    private TopicItemEditModel mEditModel;

    public ItemTopicEditBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        content = root.findViewById(R.id.content);
        bindRoot(root);
    }

    public TopicItemEditModel getEditModel() {
        return mEditModel;
    }

    public void setEditModel(TopicItemEditModel editModel) {
        mEditModel = editModel;
        if (editModel != null) {
            updateRegistration(0, editModel.getContent());
            updateRegistration(1, editModel.getHit());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to the editModel and model variable ids; other ids return false.
        if (variableId == BR.editModel || variableId == BR.model) {
            setEditModel((TopicItemEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicItemEditModel model = mEditModel;
        if (model == null) {
            return;
        }

        setText(content, model.getContent().get());
        // The hint is set separately from the text. A TextView shows the hint only while its text
        // is empty, so an empty content displays the hit value instead.
        content.setHint(model.getHit().get());
        getRoot().setOnClickListener(model::onClick);
    }
}
