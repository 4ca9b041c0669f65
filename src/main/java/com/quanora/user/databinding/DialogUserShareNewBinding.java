/*
 * Looks up the new share dialog's title, its two lists and its cancel button for the screen to
 * fill and wire. The layout binds no variables, so there are no slots, field changes are ignored
 * and nothing is ever pending.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of dialog_user_share_new: its views by id; the layout binds no variables.
 */
public class DialogUserShareNewBinding extends SimpleBinding {
    public final android.widget.TextView title;
    /**
     * The widget types are written out in full because none of them are imported.
     */
    public final android.support.v7.widget.RecyclerView shareRecycler;
    public final android.support.v7.widget.RecyclerView otherRecycler;
    public final android.widget.TextView cancel;

    public DialogUserShareNewBinding(DataBindingComponent component, View root) {
        // No variables, so zero observable slots.
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        shareRecycler = root.findViewById(R.id.share_recycler);
        otherRecycler = root.findViewById(R.id.other_recycler);
        cancel = root.findViewById(R.id.cancel);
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
