/*
 * Looks up a feed's sort header slot, refresh layout, list and new-posts tip by id once, in the
 * constructor, then hands the root to bindRoot; it binds no variables or models of its own.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.widget.RefreshTipAnimView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of fragment_boutique: a feed: its sort header slot, the pull-to-refresh list and the "new posts" tip.
 */
public class FragmentBoutiqueBinding extends SimpleBinding {
    public final FrameLayout header;
    public final SmartRefreshLayout refresh;
    public final RecyclerView recycler;
    public final RefreshTipAnimView refreshCount;

    public FragmentBoutiqueBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        header = root.findViewById(R.id.header);
        refresh = root.findViewById(R.id.refresh);
        recycler = root.findViewById(R.id.recycler);
        refreshCount = root.findViewById(R.id.refresh_count);
        // bindRoot runs after every lookup, so each final field is already assigned when it is
        // called.
        bindRoot(root);
    }
}
