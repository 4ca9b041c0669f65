/*
 * Binds a classify-search screen's model. setModel registers the model's hint observable in slot 0
 * and invalidates, and bindViews copies the hint into the search box. The cancel button, tabs and
 * pager are only exposed as fields for the screen to set up.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;
import com.quanora.search.model.ClassifySearchModel;

/**
 * Binding of activity_classify_search: the search box with the model's hint, the tabs and their
 * pages.
 */
public class ActivityClassifySearchBinding extends SimpleBinding {
    public final EditText search;
    public final TextView cancel;
    public final TabLayout tabLayout;
    public final ViewPager pager;
    private ClassifySearchModel mModel;

    public ActivityClassifySearchBinding(DataBindingComponent component, View root) {
        // One slot, for the hint.
        super(component, root, 1);
        search = root.findViewById(R.id.search);
        cancel = root.findViewById(R.id.cancel);
        tabLayout = root.findViewById(R.id.tab_layout);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }

    public ClassifySearchModel getModel() {
        return mModel;
    }

    public void setModel(ClassifySearchModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getHint());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ClassifySearchModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mModel != null) {
            // Without a model, the hint is left unchanged.
            search.setHint(mModel.getHint().get());
        }
    }
}
