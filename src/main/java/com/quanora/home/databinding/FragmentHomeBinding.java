/*
 * Keeps the home page's three header tabs in step with the model's selected index. setModel stores
 * the model, registers its select observable at index 0 and invalidates everything. bindViews then
 * reads that index, marks one tab selected and wires each tab to its pager page. A tap only moves
 * the pager; the tab highlight changes only when select itself changes.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.HomeFragmentModel;

/**
 * Binding of fragment_home: the home page: the header with its tabs and search entry over the pager of feeds.
 */
public class FragmentHomeBinding extends SimpleBinding {
    public final TextView attention;
    public final TextView sift;
    public final TextView classify;
    public final ViewPager pager;
    private HomeFragmentModel mModel;

    public FragmentHomeBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        attention = root.findViewById(R.id.attention);
        sift = root.findViewById(R.id.sift);
        classify = root.findViewById(R.id.classify);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }

    public HomeFragmentModel getModel() {
        return mModel;
    }

    public void setModel(HomeFragmentModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getSelect());
        }
        // A null model is stored without any registration, and bindViews then returns early, so
        // the views keep whatever they last showed.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            // The value must be a HomeFragmentModel or null, or the cast throws.
            setModel((HomeFragmentModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final HomeFragmentModel model = mModel;
        if (model == null) {
            return;
        }
        // Indexes 0, 1 and 2 stand for attention, sift and classify; with 1, only sift is
        // selected, and any other value leaves all three unselected.
        final int selected = model.getSelect().get();
        attention.setSelected(selected == 0);
        sift.setSelected(selected == 1);
        classify.setSelected(selected == 2);
        attention.setOnClickListener(v -> pager.setCurrentItem(0));
        sift.setOnClickListener(v -> pager.setCurrentItem(1));
        classify.setOnClickListener(v -> pager.setCurrentItem(2));
    }
}
