package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of dialog_home_invite: the invitation shown once on the home page, with its close and confirm buttons.
 */
public class DialogHomeInviteBinding extends SimpleBinding {
    public final ImageView close;
    public final TextView confirm;

    public DialogHomeInviteBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        close = root.findViewById(R.id.close);
        confirm = root.findViewById(R.id.confirm);
        bindRoot(root);
    }
}
