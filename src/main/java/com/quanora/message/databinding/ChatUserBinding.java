/*
 * Looks up the chat page's refresh layout, letters list, input field and send button by id when
 * the binding is created.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_chat_user: the letters list under its pull-for-older refresh layout, the
 * input and the send button.
 */
public class ChatUserBinding extends SimpleBinding {
    public final SmartRefreshLayout smartRefresh;
    public final RecyclerView recyclerView;
    public final EditText etInput;
    public final TextView btnSend;

    /**
     * findViewById returns null for an id that is missing from the layout, so a field can be null.
     */
    public ChatUserBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        smartRefresh = root.findViewById(R.id.smart_refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        etInput = root.findViewById(R.id.et_input);
        btnSend = root.findViewById(R.id.btn_send);
        bindRoot(root);
    }
}
