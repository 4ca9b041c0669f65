package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_chat_user_text_myself: a letter this user sent, with its sending state.
 */
public class ItemChatUserTextMyselfBinding extends ItemChatUserTextBinding {
    public ItemChatUserTextMyselfBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
