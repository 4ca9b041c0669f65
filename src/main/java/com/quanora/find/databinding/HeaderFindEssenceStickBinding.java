/*
 * Gives the header's apply text the click handler of a TopicEssenceStickItemModel.
 * setStickItemModel stores the model and asks for a rebind, and bindViews attaches the model's
 * onApplyClick. Nothing in the model is watched, so only a new setStickItemModel call rebinds the
 * header.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.TopicEssenceStickItemModel;

/** Binding of header_find_essence_stick: the line over a topic's essence posts that tells how to get there. */
public class HeaderFindEssenceStickBinding extends SimpleBinding {
    public final TextView apply;
    private TopicEssenceStickItemModel mStickItemModel;

    public HeaderFindEssenceStickBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        apply = root.findViewById(R.id.apply);
        bindRoot(root);
    }

    public TopicEssenceStickItemModel getStickItemModel() {
        return mStickItemModel;
    }

    public void setStickItemModel(TopicEssenceStickItemModel stickItemModel) {
        mStickItemModel = stickItemModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Both ids lead here, so the header binds whether a holder sets the variable as
        // stickItemModel, as HeaderFindEssenceStickBindingModel does, or as model.
        if (variableId == BR.stickItemModel || variableId == BR.model) {
            setStickItemModel((TopicEssenceStickItemModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // When the model is null, the earlier listener stays on apply.
        if (mStickItemModel != null) {
            apply.setOnClickListener(mStickItemModel::onApplyClick);
        }
    }
}
