package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of layout_game_footer: the end of a game type's charts.
 */
public class LayoutGameFooterBinding extends SimpleBinding {

    public LayoutGameFooterBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        bindRoot(root);
    }
}
