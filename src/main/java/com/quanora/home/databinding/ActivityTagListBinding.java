package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_tag_list: the posts of one tag: the title bar over the pull-to-refresh list.
 */
public class ActivityTagListBinding extends SimpleBinding {
    public final SmartRefreshLayout refresh;
    public final RecyclerView recycler;

    public ActivityTagListBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        refresh = root.findViewById(R.id.refresh);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
