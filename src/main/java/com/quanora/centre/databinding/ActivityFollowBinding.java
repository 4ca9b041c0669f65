package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_follow: a refreshable list under the title bar; no variables.
 */
public class ActivityFollowBinding extends SimpleBinding {
    public final SmartRefreshLayout refreshLayoutFollow;
    public final RecyclerView recyclerFollow;

    public ActivityFollowBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        refreshLayoutFollow = root.findViewById(R.id.refresh_layout_follow);
        recyclerFollow = root.findViewById(R.id.recycler_follow);
        bindRoot(root);
    }
}
