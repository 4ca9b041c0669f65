package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_topic_select_platform: the platform chooser's title; the same views as include_topic_head.
 */
public class FragmentTopicSelectPlatformBinding extends IncludeTopicHeadBinding {
    public FragmentTopicSelectPlatformBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
