/*
 * Holds the list of activity_topic_detail, with no variables or watched fields.
 * FragmentEssenceBinding, FragmentTopicBinding, FragmentTopicDetailsBinding and
 * FragmentTopicSelectBinding inherit this lookup, so changing it changes theirs.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of activity_topic_detail: the title bar over the topic's admin list. */
public class ActivityTopicDetailBinding extends SimpleBinding {
    public final RecyclerView recycler;

    public ActivityTopicDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
