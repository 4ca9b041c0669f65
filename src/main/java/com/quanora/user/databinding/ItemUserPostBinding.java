/*
 * Looks up three views by id and binds no data. onFieldChange reports each change as unhandled,
 * and hasPendingBindings returns false.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of item_user_post: its views by id; the layout binds no variables.
 */
public class ItemUserPostBinding extends SimpleBinding {
    public final android.widget.LinearLayout rootView;
    public final android.widget.RadioButton imagePost;
    public final android.widget.TextView text;

    public ItemUserPostBinding(DataBindingComponent component, View root) {
        // Zero slots, since nothing is registered.
        super(component, root, 0);
        rootView = root.findViewById(R.id.rootView);
        imagePost = root.findViewById(R.id.image_post);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
