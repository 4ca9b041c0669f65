/*
 * Binds the six included box cards of the message centre. MessageActivity pairs each card with a
 * MessageType.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.R;

/**
 * Binding of include_message_horizontal_scroll_view: the strip of message box cards.
 */
public class IncludeMessageHorizontalScrollViewBinding extends SimpleBinding {
    public final LayoutMessageCardBinding remindCard;
    public final LayoutMessageCardBinding commentCard;
    public final LayoutMessageCardBinding forwardCard;
    public final LayoutMessageCardBinding praiseCard;
    public final LayoutMessageCardBinding notifyCard;
    public final LayoutMessageCardBinding letterCard;

    /**
     * Each card is its own LayoutMessageCardBinding, created from the include with that id.
     */
    public IncludeMessageHorizontalScrollViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        remindCard = bindInclude(root, R.id.remind_card, component);
        commentCard = bindInclude(root, R.id.comment_card, component);
        forwardCard = bindInclude(root, R.id.forward_card, component);
        praiseCard = bindInclude(root, R.id.praise_card, component);
        notifyCard = bindInclude(root, R.id.notify_card, component);
        letterCard = bindInclude(root, R.id.letter_card, component);
        bindRoot(root);
    }
}
