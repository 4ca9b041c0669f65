package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_follow_topic: a refreshable list under the title bar; no variables.
 */
public class ActivityFollowTopicBinding extends SimpleBinding {
    public final SmartRefreshLayout huati;
    public final RecyclerView topic;

    public ActivityFollowTopicBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        huati = root.findViewById(R.id.huati);
        topic = root.findViewById(R.id.topic);
        bindRoot(root);
    }
}
