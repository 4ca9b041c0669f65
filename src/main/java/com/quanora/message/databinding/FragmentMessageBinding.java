/*
 * Wraps the message centre's content, whose only binding is the strip of box cards.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.R;

/**
 * Binding of fragment_message: the message centre's content, the box cards.
 */
public class FragmentMessageBinding extends SimpleBinding {
    public final IncludeMessageHorizontalScrollViewBinding cards;

    public FragmentMessageBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // cards is the include that MessageActivity reaches as binding.content.cards.
        cards = bindInclude(root, R.id.cards, component);
        bindRoot(root);
    }
}
