/*
 * Looks up the category tabs and pager of fragment_knowledge_tab and binds nothing; the 0 passed
 * up means no watched fields. The tabs and pages are wired by whatever code holds these public
 * fields.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of fragment_knowledge_tab: the category tabs over their pages. */
public class FragmentKnowledgeTabBinding extends SimpleBinding {
    public final TabLayout tabLayout;
    public final ViewPager pager;

    public FragmentKnowledgeTabBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tabLayout = root.findViewById(R.id.tab_layout);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }
}
