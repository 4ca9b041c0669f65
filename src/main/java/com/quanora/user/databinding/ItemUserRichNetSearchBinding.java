/*
 * Binds the row that offers a network search for more users. The variable's text is stored and
 * shown in netSearch.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;

/** Binding of item_user_rich_net_search: the row that searches the network for more users. */
public class ItemUserRichNetSearchBinding extends SimpleBinding {
    public final TextView netSearch;
    /**
     * Text from the item or model variable. It is kept as a String or null.
     */
    private CharSequence mText;

    public ItemUserRichNetSearchBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        netSearch = root.findViewById(R.id.net_search);
        bindRoot(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.item || variableId == BR.model) {
            // Any object is accepted and stored as its toString(), and a null value stores null.
            mText = value == null ? null : value.toString();
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // With no text, netSearch is left untouched and keeps what it last showed.
        if (mText != null) {
            setText(netSearch, mText);
        }
    }
}
