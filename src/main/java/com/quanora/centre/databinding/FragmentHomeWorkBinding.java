/*
 * Finds the search entry and the create and scan containers under the root and exposes them as
 * final fields. It takes no variables and passes 0 to super, since it registers no observables,
 * and it sets no click handlers.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of fragment_home_work: the search entry, create and QR-scan buttons; no variables.
 */
public class FragmentHomeWorkBinding extends SimpleBinding {
    public final TextView search;
    public final FrameLayout createContainer;
    public final FrameLayout qrcodeContainer;

    public FragmentHomeWorkBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        search = root.findViewById(R.id.search);
        createContainer = root.findViewById(R.id.create_container);
        qrcodeContainer = root.findViewById(R.id.qrcode_container);
        bindRoot(root);
    }
}
