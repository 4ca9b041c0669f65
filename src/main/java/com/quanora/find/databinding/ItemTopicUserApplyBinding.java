/*
 * Shows a fixed apply-as-master label in one TextView and sends taps to the TopicItemApplyModel's
 * onClick. No model field is observed, so only setApplyModel triggers a rebind.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicItemApplyModel;

/** Binding of item_topic_user_apply: the offer to become the topic master. */
public class ItemTopicUserApplyBinding extends SimpleBinding {
    public final TextView apply;
    private TopicItemApplyModel mApplyModel;

    public ItemTopicUserApplyBinding(DataBindingComponent component, View root) {
        // There are 0 slots, since nothing is registered.
        super(component, root, 0);
        apply = root.findViewById(R.id.apply);
        bindRoot(root);
    }

    public TopicItemApplyModel getApplyModel() {
        return mApplyModel;
    }

    public void setApplyModel(TopicItemApplyModel applyModel) {
        mApplyModel = applyModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.applyModel || variableId == BR.model) {
            setApplyModel((TopicItemApplyModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // The label comes from a resource, not the model, and is set on every bind, even without a
        // model.
        apply.setText(R.string.string_find_apply_master);
        if (mApplyModel != null) {
            // Without a model the button keeps any earlier listener.
            apply.setOnClickListener(mApplyModel::onClick);
        }
    }
}
