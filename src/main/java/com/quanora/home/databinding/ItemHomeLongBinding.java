/*
 * Binds an article row by passing one LongModel to three includes: message, article body and
 * comment. setModel stores the model and calls invalidateAll. bindViews sets the model on each
 * include and runs its pending bindings at once. There is no text include, so the title and cover
 * come only from the article body.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.LongModel;

/**
 * Binding of item_home_long: an article in the older lists.
 */
public class ItemHomeLongBinding extends SimpleBinding {
    public final IncludeHomeMessageBinding message;
    public final LayoutHomeItemLongBinding longBody;
    public final IncludeHomeCommentBinding comment;
    /**
     * Null until setModel runs; bindViews returns early while it is null.
     */
    private LongModel mModel;

    public ItemHomeLongBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        message = bindInclude(root, R.id.message, component);
        longBody = bindInclude(root, R.id.long_body, component);
        comment = bindInclude(root, R.id.comment, component);
        bindRoot(root);
    }

    public LongModel getModel() {
        return mModel;
    }

    public void setModel(LongModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((LongModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final LongModel model = mModel;
        if (model == null) {
            return;
        }
        // Each include is null-checked, so a missing one is skipped instead of throwing.
        if (message != null) {
            message.setModel(model);
            message.executePendingBindings();
        }
        // longBody takes LongFields, so the LongModel is used through that type. That binding
        // registers the title and cover fields and sets the cover's visibility and scale.
        if (longBody != null) {
            longBody.setModel(model);
            longBody.executePendingBindings();
        }
        if (comment != null) {
            comment.setModel(model);
            comment.executePendingBindings();
        }
    }
}
