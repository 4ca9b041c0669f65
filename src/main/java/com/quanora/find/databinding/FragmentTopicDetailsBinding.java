package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_topic_details: a list; the same views as activity_topic_detail.
 */
public class FragmentTopicDetailsBinding extends ActivityTopicDetailBinding {
    public FragmentTopicDetailsBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
