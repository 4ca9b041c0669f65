/*
 * Binds an untyped ObservableArrayMap to a category header. Its "content" entry becomes the name
 * text, and its "icon" entry becomes the icon URL, loaded with icon_game_classify_default as the
 * fallback. No registration call is made for the map.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of item_home_classify_header: a category of the category tree: its icon and name (the "icon" and "content" of its map).
 */
public class ItemHomeClassifyHeaderBinding extends SimpleBinding {
    public final ImageView icon;
    public final TextView content;
    private ObservableArrayMap mData;

    public ItemHomeClassifyHeaderBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        icon = root.findViewById(R.id.icon);
        content = root.findViewById(R.id.content);
        bindRoot(root);
    }

    public ObservableArrayMap getData() {
        return mData;
    }

    public void setData(ObservableArrayMap value) {
        mData = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.data) {
            setData((ObservableArrayMap) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ObservableArrayMap data = mData;
        // Without a map the views keep their earlier content.
        if (data == null) {
            return;
        }
        // Both entries are cast to String, so a value of another type throws ClassCastException; a
        // missing key gives null, which the cast lets through.
        setText(content, (String) data.get("content"));
        HomeBindings.image(icon, (String) data.get("icon"), R.drawable.icon_game_classify_default);
    }
}
