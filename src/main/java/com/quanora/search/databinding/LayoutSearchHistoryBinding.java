/*
 * Binds the history section to a MainSearchModel. setModel registers the history count and the
 * unfold observable and invalidates. bindViews hands the list container to the model once per
 * model, derives visibility from the count and wires the clear and unfold buttons.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;
import com.quanora.search.model.MainSearchModel;

/**
 * Binding of layout_search_history: the model fills the history list itself (bindHistoryRoot); the
 * section shows while there is history, the unfold button while there are more than two entries.
 */
public class LayoutSearchHistoryBinding extends SimpleBinding {
    public final ImageView clearIv;
    public final LinearLayout historyRoot;
    public final View unfold;
    public final ImageView unfoldIv;
    private MainSearchModel mModel;
    private MainSearchModel boundRoot;

    public LayoutSearchHistoryBinding(DataBindingComponent component, View root) {
        // Two slots, for the history count and the unfold flag.
        super(component, root, 2);
        clearIv = root.findViewById(R.id.clear_iv);
        historyRoot = root.findViewById(R.id.history_root);
        unfold = root.findViewById(R.id.unfold);
        unfoldIv = root.findViewById(R.id.unfold_iv);
        bindRoot(root);
    }

    public MainSearchModel getModel() {
        return mModel;
    }

    public void setModel(MainSearchModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getHistoryCount());
            updateRegistration(1, model.getUnfold());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((MainSearchModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final MainSearchModel model = mModel;
        if (model == null) {
            return;
        }
        // Identity check, so bindHistoryRoot runs once per model instance rather than on every
        // count change.
        if (boundRoot != model) {
            boundRoot = model;
            model.bindHistoryRoot(historyRoot);
        }
        int count = model.getHistoryCount().get();
        // The whole section hides at zero. A count of 0 hides the root, 2 shows it without the
        // unfold button, and 3 shows both.
        visible(getRoot(), count > 0);
        visible(unfold, count > 2);
        // Listeners are set again on each pass, so they always reach the current model.
        clearIv.setOnClickListener(v -> model.clearHistory());
        unfold.setOnClickListener(model::unfoldClick);
    }
}
