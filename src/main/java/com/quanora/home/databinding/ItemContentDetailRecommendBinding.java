package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of item_content_detail_recommend: the recommended posts under a post's detail, in a row.
 */
public class ItemContentDetailRecommendBinding extends SimpleBinding {
    public final EpoxyRecyclerView recyclerview;

    public ItemContentDetailRecommendBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        recyclerview = root.findViewById(R.id.recyclerview);
        bindRoot(root);
    }
}
