package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of item_game_more: the last cell of a ranking card: more, with the number of games (the card's adapter fills it).
 */
public class ItemGameMoreBinding extends SimpleBinding {
    public final TextView count;

    public ItemGameMoreBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        count = root.findViewById(R.id.count);
        bindRoot(root);
    }
}
