package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_comment_detail: a comment's page: the comment and its replies, and the bar to reply.
 */
public class ActivityCommentDetailBinding2 extends SimpleBinding {
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerview;

    public ActivityCommentDetailBinding2(DataBindingComponent component, View root) {
        super(component, root, 1);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerview = root.findViewById(R.id.recyclerview);
        bindRoot(root);
    }
}
