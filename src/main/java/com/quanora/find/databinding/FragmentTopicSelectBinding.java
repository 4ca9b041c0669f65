package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_topic_select: the list of my managed topics; the same views as activity_topic_detail.
 */
public class FragmentTopicSelectBinding extends ActivityTopicDetailBinding {
    public FragmentTopicSelectBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
