/*
 * Looks up the refresh layout and its list under the root once, at construction, and exposes them
 * as final fields; with no variables there is nothing to rebind.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_universal_list: a refreshable list under the title bar; no variables.
 */
public class ActivityUniversalListBinding extends SimpleBinding {
    public final SmartRefreshLayout refresh;
    public final RecyclerView recycler;

    /**
     * Passes 0 to super because no observable is registered here.
     */
    public ActivityUniversalListBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        refresh = root.findViewById(R.id.refresh);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
