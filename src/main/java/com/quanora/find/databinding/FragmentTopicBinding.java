package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_topic: a list; the same views as activity_topic_detail.
 */
public class FragmentTopicBinding extends ActivityTopicDetailBinding {
    public FragmentTopicBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
