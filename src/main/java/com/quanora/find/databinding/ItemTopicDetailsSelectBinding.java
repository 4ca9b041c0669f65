/*
 * Holds references to a LinearLayout and a TextView found in the inflated row, with no model,
 * variables or binding logic of its own.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of item_topic_details_select: one chosen value with its remove tap. */
public class ItemTopicDetailsSelectBinding extends SimpleBinding {
    public final LinearLayout itemLayout;
    public final TextView contentTx;

    public ItemTopicDetailsSelectBinding(DataBindingComponent component, View root) {
        // There are 0 registration slots, since nothing in this binding is observed.
        super(component, root, 0);
        itemLayout = root.findViewById(R.id.item_layout);
        contentTx = root.findViewById(R.id.content_tx);
        bindRoot(root);
    }
}
