/*
 * Binds a TopicItemHeadModel's buttom text into one TextView and sends taps on it to
 * onFinishClick. setHeadModel registers that text in slot 0 and invalidates. bindViews refreshes
 * the label, so changing the observable text relabels the button while the listener stays the same
 * method.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicItemHeadModel;

/** Binding of item_topic_head: the edit / finish button of the topic master. */
public class ItemTopicHeadBinding extends SimpleBinding {
    public final TextView buttom;
    private TopicItemHeadModel mHeadModel;

    public ItemTopicHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        buttom = root.findViewById(R.id.buttom);
        bindRoot(root);
    }

    public TopicItemHeadModel getHeadModel() {
        return mHeadModel;
    }

    public void setHeadModel(TopicItemHeadModel headModel) {
        mHeadModel = headModel;
        if (headModel != null) {
            updateRegistration(0, headModel.getButtom());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to the headModel and model ids; other ids return false.
        if (variableId == BR.headModel || variableId == BR.model) {
            setHeadModel((TopicItemHeadModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TopicItemHeadModel model = mHeadModel;
        // When no model is set this returns without touching the button, leaving the earlier label
        // and listener.
        if (model == null) {
            return;
        }

        setText(buttom, model.getButtom().get());
        buttom.setOnClickListener(model::onFinishClick);
    }
}
