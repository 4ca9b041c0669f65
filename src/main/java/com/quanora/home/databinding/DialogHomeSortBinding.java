package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of dialog_home_sort: the sort chooser: a card of choices next to the tapped header; a tap outside closes it.
 */
public class DialogHomeSortBinding extends SimpleBinding {
    public final CardView card;
    public final LinearLayout itemContainer;

    public DialogHomeSortBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        card = root.findViewById(R.id.card);
        itemContainer = root.findViewById(R.id.item_container);
        bindRoot(root);
    }
}
