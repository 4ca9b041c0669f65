/*
 * Shows a sort bar's current choice and sends taps on the whole bar to the model. setModel
 * registers the model's showOfficial observable at index 0, so bindViews runs again with the new
 * text whenever that value changes.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.function.HeaderSortModel;

/**
 * Binding of header_sort_bar: a sort bar: the sort shown and its arrow; a tap opens the sort chooser.
 */
public class HeaderSortBarBinding extends SimpleBinding {
    public final TextView official;
    public final ImageView iv;
    private HeaderSortModel mModel;

    public HeaderSortBarBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        official = root.findViewById(R.id.official);
        iv = root.findViewById(R.id.iv);
        bindRoot(root);
    }

    public HeaderSortModel getModel() {
        return mModel;
    }

    public void setModel(HeaderSortModel value) {
        mModel = value;
        if (value != null) {
            // With a null model nothing is registered, and bindViews returns early, leaving the
            // old text and click listener on the views.
            updateRegistration(0, value.getShowOfficial());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((HeaderSortModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final HeaderSortModel model = mModel;
        if (model == null) {
            return;
        }
        // The arrow iv is not touched here; only the text follows the model.
        setText(official, model.getShowOfficial().get());
        // The click listener is set on the root rather than on official, so a tap anywhere on the
        // bar reaches model.onClick.
        getRoot().setOnClickListener(model::onClick);
    }
}
