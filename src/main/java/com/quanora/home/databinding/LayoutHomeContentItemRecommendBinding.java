/*
 * Shows the title of one ItemEntity in a TextView. The model is set through setModel, or
 * setVariable with BR.model, and each replacement calls invalidateAll. bindViews writes the title
 * only when a model is present.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.user.login.commond.entity.ItemEntity;

/**
 * Binding of layout_home_content_item_recommend: one recommended entry: its title.
 */
public class LayoutHomeContentItemRecommendBinding extends SimpleBinding {
    public final TextView title;
    /**
     * Null until setModel runs; bindViews writes nothing while it is null.
     */
    private ItemEntity mModel;

    public LayoutHomeContentItemRecommendBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }

    public ItemEntity getModel() {
        return mModel;
    }

    public void setModel(ItemEntity value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ItemEntity) value);
            return true;
        }
        // Returns false for any id other than BR.model, so the caller can tell the variable was
        // not taken.
        return false;
    }

    @Override
    protected void bindViews() {
        final ItemEntity model = mModel;
        // With a null model the title is not cleared, so the view keeps the last text it showed.
        if (model != null) {
            setText(title, model.getTitle());
        }
    }
}
