/*
 * Builds the hot words section from the model's hot list. setModel registers that list in slot 0
 * and invalidates, and bindViews rebuilds one button per word on each pass.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;
import com.quanora.search.model.MainSearchModel;

/**
 * Binding of layout_search_hot: one word button per hot search word of the model, a tap searches it.
 */
public class LayoutSearchHotBinding extends SimpleBinding {
    public final ViewGroup hotWords;
    private MainSearchModel mModel;

    public LayoutSearchHotBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        hotWords = root.findViewById(R.id.hot_words);
        bindRoot(root);
    }

    public MainSearchModel getModel() {
        return mModel;
    }

    public void setModel(MainSearchModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getHot());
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
        // Old buttons are removed before the null check, so a null model leaves the section empty.
        hotWords.removeAllViews();
        if (model == null) {
            return;
        }
        // Buttons follow list order, and each one captures its own word. Three words give three
        // buttons, each searching its own word.
        for (final String word : model.getHot()) {
            // Inflated with attachToRoot false so it takes the container's layout params, then
            // added explicitly.
            TextView view = (TextView) LayoutInflater.from(hotWords.getContext()).inflate(R.layout.item_search_hot_word, hotWords, false);
            view.setText(word);
            view.setOnClickListener(v -> model.hotClick(word));
            hotWords.addView(view);
        }
    }
}
