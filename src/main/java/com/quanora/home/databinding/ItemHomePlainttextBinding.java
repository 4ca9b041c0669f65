/*
 * Binds a text-only post by passing one PlaintTextModel to three includes: message, text and
 * comment. setModel stores the model and calls invalidateAll. bindViews then sets the model on
 * each include and runs its pending bindings at once, so all three show the same post in one pass.
 * While no model is set, nothing is bound.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.PlaintTextModel;

/**
 * Binding of item_home_plainttext: a text post in the older lists.
 */
public class ItemHomePlainttextBinding extends SimpleBinding {
    public final IncludeHomeMessageBinding message;
    public final LayoutHomeItemTextBinding text;
    public final IncludeHomeCommentBinding comment;
    /**
     * Null until setModel runs; bindViews checks this before touching any include.
     */
    private PlaintTextModel mModel;

    public ItemHomePlainttextBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        message = bindInclude(root, R.id.message, component);
        text = bindInclude(root, R.id.text, component);
        comment = bindInclude(root, R.id.comment, component);
        bindRoot(root);
    }

    public PlaintTextModel getModel() {
        return mModel;
    }

    public void setModel(PlaintTextModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((PlaintTextModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final PlaintTextModel model = mModel;
        if (model == null) {
            return;
        }
        if (message != null) {
            message.setModel(model);
            message.executePendingBindings();
        }
        // The text include registers on the title field and hides the title view when the title is
        // null or empty.
        if (text != null) {
            text.setModel(model);
            text.executePendingBindings();
        }
        if (comment != null) {
            comment.setModel(model);
            comment.executePendingBindings();
        }
    }
}
