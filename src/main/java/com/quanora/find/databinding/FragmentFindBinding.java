/*
 * Colours the two page titles by the selected tab index. setTab stores the index and asks for a
 * rebind, and bindViews derives both colours from it, with no watched fields involved.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.user.widget.SquareImageView;

/** Binding of fragment_find: the topic and knowledge titles (the shown page, tab, in blue), the search button and the pager. */
public class FragmentFindBinding extends SimpleBinding {
    public final RelativeLayout relative;
    public final TextView topicTv;
    public final TextView knowledgeTv;
    public final SquareImageView searchIv;
    public final ViewPager pager;
    /**
     * Defaults to 0, so until setTab runs, the topic title is the blue one.
     */
    private int mTab;

    public FragmentFindBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        relative = root.findViewById(R.id.relative);
        topicTv = root.findViewById(R.id.topic_tv);
        knowledgeTv = root.findViewById(R.id.knowledge_tv);
        searchIv = root.findViewById(R.id.search_iv);
        pager = root.findViewById(R.id.pager);
        bindRoot(root);
    }

    public int getTab() {
        return mTab;
    }

    public void setTab(int tab) {
        mTab = tab;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.tab) {
            // Unboxing a null value here throws NullPointerException.
            setTab((Integer) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Both colours are resolved on each bind from the root view's context.
        int selected = ContextCompat.getColor(getRoot().getContext(), R.color.blue_common_027AFF);
        int normal = ContextCompat.getColor(getRoot().getContext(), R.color.black_common_111111);
        // Tab 0 makes the topic title blue and the knowledge title black, and tab 1 does the
        // reverse. Any other value leaves both black.
        topicTv.setTextColor(mTab == 0 ? selected : normal);
        knowledgeTv.setTextColor(mTab == 1 ? selected : normal);
    }
}
