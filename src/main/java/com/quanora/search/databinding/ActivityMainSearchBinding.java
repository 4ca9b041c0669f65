/*
 * Composes three included bindings and keeps them on one MainSearchModel. The same model is passed
 * to searchBar as a SearchBarModel, so MainSearchModel must be one.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;
import com.quanora.search.model.MainSearchModel;

/**
 * Binding of activity_main_search: hands its model on to the search bar, the hot words and the
 * history it includes.
 */
public class ActivityMainSearchBinding extends SimpleBinding {
    public final HeaderSearchBarBinding searchBar;
    public final LayoutSearchHotBinding hotSearch;
    public final LayoutSearchHistoryBinding history;
    private MainSearchModel mModel;

    public ActivityMainSearchBinding(DataBindingComponent component, View root) {
        // Zero slots, because this binding registers nothing itself and the includes register
        // their own observables.
        super(component, root, 0);
        searchBar = bindInclude(root, R.id.search_bar, component);
        hotSearch = bindInclude(root, R.id.hot_search, component);
        history = bindInclude(root, R.id.history, component);
        bindRoot(root);
    }

    public MainSearchModel getModel() {
        return mModel;
    }

    public void setModel(MainSearchModel model) {
        mModel = model;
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
    public boolean hasPendingBindings() {
        // The outer binding reports pending work while any include has some, so a caller checking
        // the outer binding sees work pending in an include.
        return super.hasPendingBindings() || searchBar.hasPendingBindings() || hotSearch.hasPendingBindings()
                || history.hasPendingBindings();
    }

    @Override
    protected void bindViews() {
        // The search bar's model stands for all three, since they are always set together here.
        // The setters run only when the model changes, which avoids re-registering on every pass.
        if (searchBar.getModel() != mModel) {
            searchBar.setModel(mModel);
            hotSearch.setModel(mModel);
            history.setModel(mModel);
        }
        // The includes are executed on every pass, after their models are set.
        executeBindingsOn(searchBar);
        executeBindingsOn(hotSearch);
        executeBindingsOn(history);
    }
}
