/*
 * Binds a SearchBarModel to the search header. setModel registers the hint observable in slot 0
 * and invalidates, and bindViews shows the hint in the search box. ActivityMainSearchBinding reads
 * getModel to decide whether to pass in a new model.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;
import com.quanora.search.model.include.SearchBarModel;

/**
 * Binding of header_search_bar: the search box, showing the model's hint, and its cancel button.
 */
public class HeaderSearchBarBinding extends SimpleBinding {
    public final EditText search;
    public final TextView cancel;
    private SearchBarModel mModel;

    public HeaderSearchBarBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        search = root.findViewById(R.id.search);
        cancel = root.findViewById(R.id.cancel);
        bindRoot(root);
    }

    public SearchBarModel getModel() {
        return mModel;
    }

    public void setModel(SearchBarModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getHint());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((SearchBarModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mModel != null) {
            // With no model, the hint stays as it was. The cancel button is not wired here.
            search.setHint(mModel.getHint().get());
        }
    }
}
