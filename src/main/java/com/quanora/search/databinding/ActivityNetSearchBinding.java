/*
 * Shows a plain title string above a result container. setTitle or the title variable stores it
 * and invalidates, and bindViews writes it into the tips view. The container is left for the
 * screen to fill.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.BR;
import com.quanora.search.R;

/**
 * Binding of activity_net_search: the title above the results and the container of the results.
 */
public class ActivityNetSearchBinding extends SimpleBinding {
    public final TextView tips;
    public final FrameLayout container;
    private String mTitle;

    public ActivityNetSearchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tips = root.findViewById(R.id.tips);
        container = root.findViewById(R.id.container);
        bindRoot(root);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.title) {
            setTitle((String) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Unlike the model-backed bindings, there is no null guard here, and setText receives the
        // title as is.
        setText(tips, mTitle);
    }
}
