package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of activity_home_cliassify: a category's page: a tab per sub-category over the pager of their posts.
 */
public class ActivityHomeCliassifyBinding extends SimpleBinding {
    public final TabLayout tablayout;
    public final ViewPager pager;

    public ActivityHomeCliassifyBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        tablayout = root.findViewById(R.id.tablayout);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }
}
