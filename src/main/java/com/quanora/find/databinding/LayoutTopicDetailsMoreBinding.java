/*
 * Binds a single "more" line to a TopicMoreModel. setModel registers the model's text holder in
 * slot 0, which matches the count 1 given to super, and invalidates. bindViews shows that text and
 * routes taps on the whole root view to onRootClick.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.activity.model.TopicMoreModel;

/** Binding of layout_topic_details_more: a "more" line; a tap goes to the model. */
public class LayoutTopicDetailsMoreBinding extends SimpleBinding {
    public final TextView text;
    private TopicMoreModel mModel;

    public LayoutTopicDetailsMoreBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public TopicMoreModel getModel() {
        return mModel;
    }

    public void setModel(TopicMoreModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getText());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TopicMoreModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicMoreModel model = mModel;
        if (model == null) {
            return;
        }

        setText(text, model.getText().get());
        // The listener goes on the root rather than the TextView, so the full row is tappable;
        // each pass replaces it with one bound to the current model.
        getRoot().setOnClickListener(model::onRootClick);
    }
}
