package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_home_detail: a post's detail page: the list of the post and its comments, the pinned comment tab and the bottom bar.
 */
public class ActivityHomeDetailBinding extends SimpleBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerview;
    public final LayoutHomeDetailCommentBinding bottomBar;

    public ActivityHomeDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
        bottomBar = bindInclude(root, R.id.bottom_bar, component);
        bindRoot(root);
    }
}
