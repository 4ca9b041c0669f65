package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of include_topic_head: a line of text; it has no variables. */
public class IncludeTopicHeadBinding extends SimpleBinding {
    public final TextView title;

    public IncludeTopicHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }
}
