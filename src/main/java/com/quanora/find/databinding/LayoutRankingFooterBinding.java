package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_ranking_footer: a line of text; the same views as include_topic_head.
 */
public class LayoutRankingFooterBinding extends IncludeTopicHeadBinding {
    public LayoutRankingFooterBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
