/*
 * Exposes the hot search screen's refresh layout and list. It declares no variables and overrides
 * neither setVariable nor bindViews, so the screen fills the views itself.
 */
package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.R;

/**
 * Binding of activity_hot_search: the list of hot articles in its refresh layout; no variables.
 */
public class ActivityHotSearchBinding extends SimpleBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recycler;

    public ActivityHotSearchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
