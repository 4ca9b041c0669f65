/*
 * Binds the marker row with an untyped model and chooses the tap behaviour from the model's
 * runtime type. A LastWatchItemModel makes the whole root call its onClickRefresh. A HomeItemModel
 * removes the root's listener. No text or other view is set here.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import java.lang.Object;

/**
 * Binding of item_home_lastwatch: the "seen up to here" marker of the boutique feed; a tap refreshes the feed.
 */
public class ItemHomeLastwatchBinding extends SimpleBinding {
    public final TextView lastWatch;
    /**
     * Typed Object, so any model is accepted; bindViews decides what to do by instanceof checks.
     */
    private Object mModel;

    public ItemHomeLastwatchBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        lastWatch = root.findViewById(R.id.last_watch);
        bindRoot(root);
    }

    public Object getModel() {
        return mModel;
    }

    public void setModel(Object value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((Object) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final Object model = mModel;
        // A null model, or one of any other type, matches neither branch, so the root keeps
        // whatever listener it already had.
        if (model instanceof com.quanora.home.model.LastWatchItemModel) {
            getRoot().setOnClickListener(((com.quanora.home.model.LastWatchItemModel) model)::onClickRefresh);
        } else if (model instanceof com.quanora.home.model.include.HomeItemModel) {
            getRoot().setOnClickListener(null);
        }
    }
}
