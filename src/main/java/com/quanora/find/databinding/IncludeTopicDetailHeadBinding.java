package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of include_topic_detail_head: a line of text; the same views as include_topic_head.
 */
public class IncludeTopicDetailHeadBinding extends IncludeTopicHeadBinding {
    public IncludeTopicDetailHeadBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
