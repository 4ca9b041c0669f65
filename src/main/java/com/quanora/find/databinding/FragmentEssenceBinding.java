package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_essence: a list; the same views as activity_topic_detail.
 */
public class FragmentEssenceBinding extends ActivityTopicDetailBinding {
    public FragmentEssenceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
