package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of item_game_classify: a topic in a ranking card: its picture and name (the card's adapter fills them).
 */
public class ItemGameClassifyBinding extends SimpleBinding {
    public final ImageView image;
    public final TextView title;

    public ItemGameClassifyBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }
}
