package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.R;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_centre_my_game_title: the title above the games of the first page; no variables.
 */
public class ItemCentreMyGameTitleBinding extends SimpleBinding {
    public final TextView gameTitle;

    public ItemCentreMyGameTitleBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        gameTitle = root.findViewById(R.id.game_title);
        bindRoot(root);
    }
}
