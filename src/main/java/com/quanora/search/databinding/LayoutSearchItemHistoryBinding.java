package com.quanora.search.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.search.R;

/**
 * Binding of layout_search_item_history: one history entry and its remove button; no variables
 * (MainSearchModel fills and wires the views).
 */
public class LayoutSearchItemHistoryBinding extends SimpleBinding {
    public final TextView contentTv;
    public final ImageView closeIv;

    public LayoutSearchItemHistoryBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        contentTv = root.findViewById(R.id.content_tv);
        closeIv = root.findViewById(R.id.close_iv);
        bindRoot(root);
    }
}
