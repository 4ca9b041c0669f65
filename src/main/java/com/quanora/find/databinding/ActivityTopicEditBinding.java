/*
 * Connects a TopicEditModel to a single-field editor. setModel watches content, hint and counter
 * in slots 0 to 2 and requests a full rebind, and bindViews copies the three values into the edit
 * box, its hint and the counter. editInverse carries what the user types back into content.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.TopicEditModel;

/** Binding of activity_topic_edit: the text being edited (@={model.content}), its hint and its "length / max" counter. */
public class ActivityTopicEditBinding extends SimpleBinding {
    public final LinearLayout allLayout;
    public final EditText edit;
    public final TextView count;
    private TopicEditModel mModel;
    private final TextInverse editInverse;

    public ActivityTopicEditBinding(DataBindingComponent component, View root) {
        // The 3 equals the number of slots, 0 to 2, that setModel registers.
        super(component, root, 3);
        allLayout = root.findViewById(R.id.all_layout);
        edit = root.findViewById(R.id.edit);
        count = root.findViewById(R.id.count);
        editInverse = new TextInverse(edit);
        bindRoot(root);
    }

    public TopicEditModel getModel() {
        return mModel;
    }

    public void setModel(TopicEditModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getContent());
            updateRegistration(1, model.getContentHit());
            updateRegistration(2, model.getContentCount());
        }
        // The write-back follows the model: it targets the new model's content, or null once the
        // model is cleared.
        editInverse.setField(model == null ? null : model.getContent());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicEditModel model = mModel;
        // Without a model, the box, hint and counter keep their last values.
        if (model == null) {
            return;
        }
        setText(edit, model.getContent().get());
        // contentHit goes to the hint of the box, not to its text.
        edit.setHint(model.getContentHit().get());
        setText(count, model.getContentCount().get());
    }
}
