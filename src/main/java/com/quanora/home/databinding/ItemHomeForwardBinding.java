/*
 * Binds a forward row. One ForwardModel is handed to the message, text and comment includes, and
 * the forwarded post's card (tags, picture grid, cover and taps) is set here directly. setModel,
 * or setVariable with BR.model, stores the model and calls invalidateAll. bindViews then reads the
 * stored model, sets it on each include and runs that include's pending bindings at once, so the
 * nested views show the same post in the same pass as the card.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.ForwardModel;

/**
 * Binding of item_home_forward: a forward in the older lists: its text, then the post it forwards (author, text, pictures, cover or video).
 */
public class ItemHomeForwardBinding extends SimpleBinding {
    public final LinearLayout forwardCard;
    public final FlexboxLayout forwardImages;
    public final ImageView forwardCover;
    public final LinearLayout forwardTags;
    public final IncludeHomeMessageBinding message;
    public final LayoutHomeItemTextBinding text;
    public final IncludeHomeCommentBinding comment;
    /**
     * Null until setModel runs; while it is null, bindViews returns without touching any view.
     */
    private ForwardModel mModel;

    public ItemHomeForwardBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        forwardCard = root.findViewById(R.id.forward_card);
        forwardImages = root.findViewById(R.id.forward_images);
        forwardCover = root.findViewById(R.id.forward_cover);
        forwardTags = root.findViewById(R.id.forward_tags);
        message = bindInclude(root, R.id.message, component);
        text = bindInclude(root, R.id.text, component);
        comment = bindInclude(root, R.id.comment, component);
        bindRoot(root);
    }

    public ForwardModel getModel() {
        return mModel;
    }

    public void setModel(ForwardModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ForwardModel) value);
            return true;
        }
        // Any other variable id returns false, which tells the caller this binding does not take
        // that variable.
        return false;
    }

    @Override
    protected void bindViews() {
        final ForwardModel model = mModel;
        if (model == null) {
            return;
        }
        // Each include is null-checked, so an include whose id was not found is skipped instead of
        // failing.
        if (message != null) {
            message.setModel(model);
            message.executePendingBindings();
        }
        if (text != null) {
            text.setModel(model);
            text.executePendingBindings();
        }
        if (comment != null) {
            comment.setModel(model);
            comment.executePendingBindings();
        }

        // The card's tap goes to forwardCardClick. The listener is set again on every bind, so a
        // recycled row does not keep the previous model's handler.
        forwardCard.setOnClickListener(model::forwardCardClick);
        model.bindNewTagLinear(forwardTags);
        // The grid layouter fills forwardImages from the model's image list and reports a tap by
        // its index. The Kotlin lambda must return Unit.INSTANCE.
        com.quanora.home.utils.ImageGridLayouter.INSTANCE.layout(model.getImages(), index -> {
            model.onImageClick(index);
            return kotlin.Unit.INSTANCE;
        }, forwardImages);
        String video = model.getVideoUrl().get();
        // A non-empty video URL picks the video cover; otherwise the article cover is used. For
        // example, video "" and coverLong "a.jpg" give cover "a.jpg". TextUtils.isEmpty counts
        // null as empty.
        String cover = android.text.TextUtils.isEmpty(video) ? model.getCoverLong().get() : model.getVideoCover().get();
        // The cover view is hidden when the chosen cover is null or empty, but HomeBindings.image
        // still runs with that value and the topic placeholder.
        visible(forwardCover, !android.text.TextUtils.isEmpty(cover));
        HomeBindings.image(forwardCover, cover, R.drawable.img_card_type_topic);
        // Only a row with a video gets a cover tap. Otherwise the listener is cleared, so a reused
        // view cannot start a previous row's video.
        if (!android.text.TextUtils.isEmpty(video)) {
            forwardCover.setOnClickListener(model::playVideo);
        } else {
            forwardCover.setOnClickListener(null);
        }
    }
}
