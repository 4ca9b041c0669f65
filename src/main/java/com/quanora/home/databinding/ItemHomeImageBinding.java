/*
 * Binds a one-picture post by passing one ImageModel to four includes: message, text, image body
 * and comment. setModel stores the model and calls invalidateAll. bindViews then sets the model on
 * each include and runs its pending bindings at once, so every part shows the same post in one
 * pass. With no model set, bindViews returns and the views keep what they showed.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.ImageModel;

/**
 * Binding of item_home_image: a post with one picture in the older lists.
 */
public class ItemHomeImageBinding extends SimpleBinding {
    public final IncludeHomeMessageBinding message;
    public final LayoutHomeItemTextBinding text;
    public final LayoutHomeItemImageBinding imageBody;
    public final IncludeHomeCommentBinding comment;
    /**
     * Null until setModel runs; bindViews does nothing while it is null.
     */
    private ImageModel mModel;

    public ItemHomeImageBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        message = bindInclude(root, R.id.message, component);
        text = bindInclude(root, R.id.text, component);
        imageBody = bindInclude(root, R.id.image_body, component);
        comment = bindInclude(root, R.id.comment, component);
        bindRoot(root);
    }

    public ImageModel getModel() {
        return mModel;
    }

    public void setModel(ImageModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ImageModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ImageModel model = mModel;
        if (model == null) {
            return;
        }
        // An include that is null is skipped, so a layout without that id still binds the other
        // parts.
        if (message != null) {
            message.setModel(model);
            message.executePendingBindings();
        }
        if (text != null) {
            text.setModel(model);
            text.executePendingBindings();
        }
        // imageBody's setModel takes ImageFields, so the ImageModel is used through that type.
        // That binding shows the first picture and reports a tap as index 0.
        if (imageBody != null) {
            imageBody.setModel(model);
            imageBody.executePendingBindings();
        }
        if (comment != null) {
            comment.setModel(model);
            comment.executePendingBindings();
        }
    }
}
