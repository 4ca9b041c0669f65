/*
 * Binds a ListTopModel to the topped-post mark. setModel registers the title observable in slot 0
 * and invalidates. bindViews writes the title's current value into the title view and sends a tap
 * on the row to onClickItem.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListTopModel;

/**
 * Binding of item_content_list_top: the mark of a topped post in a list, with the title it is topped under.
 */
public class ItemContentListTopBinding extends SimpleBinding {
    public final TextView title;
    private ListTopModel mModel;

    public ItemContentListTopBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }

    public ListTopModel getModel() {
        return mModel;
    }

    public void setModel(ListTopModel value) {
        mModel = value;
        // The title is registered only for a non-null model.
        if (value != null) {
            updateRegistration(0, value.getTitle());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListTopModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListTopModel model = mModel;
        // With a null model the views are not touched, so the title and listener from the previous
        // bind stay in place.
        if (model == null) {
            return;
        }
        setText(title, model.getTitle().get());
        getRoot().setOnClickListener(model::onClickItem);
    }
}
