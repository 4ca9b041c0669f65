/*
 * Shows one message box entry from three plain values (icon resource, title, unread count) set
 * through the setters or setVariable. Each setter stores its value and invalidates, and bindViews
 * formats them.
 */
package com.quanora.message.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.message.BR;
import com.quanora.message.R;

/**
 * Binding of layout_message_card: a message box's icon, name and unread count (shown above 0).
 */
public class LayoutMessageCardBinding extends SimpleBinding {
    public final ImageView cardIcon;
    public final TextView cardCount;
    public final TextView cardName;
    private int mIcon;
    private String mTitle;
    private int mCount;

    public LayoutMessageCardBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        cardIcon = root.findViewById(R.id.card_icon);
        cardCount = root.findViewById(R.id.card_count);
        cardName = root.findViewById(R.id.card_name);
        bindRoot(root);
    }

    public void setIcon(int icon) {
        mIcon = icon;
        invalidateAll();
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidateAll();
    }

    public void setCount(int count) {
        mCount = count;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.icon) {
            // The Integer cast unboxes into the int setter.
            setIcon((Integer) value);
        } else if (variableId == BR.title) {
            setTitle((String) value);
        } else if (variableId == BR.count) {
            setCount((Integer) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        // A zero icon id leaves the current image in place.
        if (mIcon != 0) {
            cardIcon.setImageResource(mIcon);
        }
        setText(cardName, mTitle);
        // Counts above 99 are capped in the label, so 150 shows "99+" and 7 shows "7". A count of
        // 0 or below hides the badge.
        setText(cardCount, mCount > 99 ? "99+" : String.valueOf(mCount));
        visible(cardCount, mCount > 0);
    }
}
