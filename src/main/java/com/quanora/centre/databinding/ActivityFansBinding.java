package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_fans: a refreshable list under the title bar; no variables.
 */
public class ActivityFansBinding extends SimpleBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerFans;

    public ActivityFansBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerFans = root.findViewById(R.id.recycler_fans);
        bindRoot(root);
    }
}
