/*
 * Binds a video post by passing one VideoModel to four includes: message, text, video body and
 * comment. setModel stores the model and calls invalidateAll. bindViews sets the model on each
 * include and runs its pending bindings at once, so the texts, cover and play button all refer to
 * the same post. With no model set, bindViews returns without changes.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.VideoModel;

/**
 * Binding of item_home_video: a video post in the older lists.
 */
public class ItemHomeVideoBinding extends SimpleBinding {
    public final IncludeHomeMessageBinding message;
    public final LayoutHomeItemTextBinding text;
    public final LayoutHomeItemVideoBinding videoBody;
    public final IncludeHomeCommentBinding comment;
    /**
     * Null until setModel runs; while it is null, no include gets a model.
     */
    private VideoModel mModel;

    public ItemHomeVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        message = bindInclude(root, R.id.message, component);
        text = bindInclude(root, R.id.text, component);
        videoBody = bindInclude(root, R.id.video_body, component);
        comment = bindInclude(root, R.id.comment, component);
        bindRoot(root);
    }

    public VideoModel getModel() {
        return mModel;
    }

    public void setModel(VideoModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((VideoModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final VideoModel model = mModel;
        if (model == null) {
            return;
        }
        // Each include is null-checked, so a missing include is skipped and the rest still bind.
        if (message != null) {
            message.setModel(model);
            message.executePendingBindings();
        }
        if (text != null) {
            text.setModel(model);
            text.executePendingBindings();
        }
        // videoBody takes VideoFields, so the VideoModel is used through that type. That binding
        // loads and scales the cover and makes its play button call playVideo.
        if (videoBody != null) {
            videoBody.setModel(model);
            videoBody.executePendingBindings();
        }
        if (comment != null) {
            comment.setModel(model);
            comment.executePendingBindings();
        }
    }
}
