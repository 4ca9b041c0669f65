package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of include_user_space: the refresh layout and the list of a user space tab; no variables.
 */
public class IncludeUserSpaceBinding extends SimpleBinding {
    public final SmartRefreshLayout xRefreshLayout;
    public final RecyclerView recyclerview;

    public IncludeUserSpaceBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        xRefreshLayout = root.findViewById(R.id.x_refresh_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
        bindRoot(root);
    }
}
