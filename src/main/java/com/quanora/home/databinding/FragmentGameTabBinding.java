package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of fragment_game_tab: the game tab: a tab per game type over the pager of their ranking cards.
 */
public class FragmentGameTabBinding extends SimpleBinding {
    public final TabLayout tabLayout;
    public final ViewPager pager;

    public FragmentGameTabBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        tabLayout = root.findViewById(R.id.tab_layout);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }
}
