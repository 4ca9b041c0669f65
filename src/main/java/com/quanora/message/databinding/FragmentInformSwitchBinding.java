/*
 * Looks up the tips, the refresh layout and the switches list of the push-settings page by id.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of fragment_inform_switch: the switches list between its two tips.
 */
public class FragmentInformSwitchBinding extends SimpleBinding {
    public final TextView topTip;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recycler;
    public final TextView bottomTip;

    /**
     * Each field is read once here, and a field stays null if its id is missing from the inflated
     * layout.
     */
    public FragmentInformSwitchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        topTip = root.findViewById(R.id.top_tip);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recycler = root.findViewById(R.id.recycler);
        bottomTip = root.findViewById(R.id.bottom_tip);
        bindRoot(root);
    }
}
