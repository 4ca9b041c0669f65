package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of dialog_home_uninterested: the not-interested pop-up: the reasons to choose and a close button.
 */
public class DialogHomeUninterestedBinding extends SimpleBinding {

    public DialogHomeUninterestedBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        bindRoot(root);
    }
}
