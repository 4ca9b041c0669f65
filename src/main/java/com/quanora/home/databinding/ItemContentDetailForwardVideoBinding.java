/*
 * Fills a forwarded video post in a detail view from a DetailVideoForwardModel: the @author line,
 * the source text and the video cover. setModel stores the model and calls invalidateAll but
 * registers no observable, so the cover value is read only when bindViews runs.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.forward.DetailVideoForwardModel;

/**
 * Binding of item_content_detail_forward_video: the video post a post forwards: its author, text and video cover.
 */
public class ItemContentDetailForwardVideoBinding extends SimpleBinding {
    public final TextView forwardTitle;
    public final TextView content;
    public final ImageView cover;
    private DetailVideoForwardModel mModel;

    public ItemContentDetailForwardVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        forwardTitle = root.findViewById(R.id.forward_title);
        content = root.findViewById(R.id.content);
        cover = root.findViewById(R.id.cover);
        bindRoot(root);
    }

    public DetailVideoForwardModel getModel() {
        return mModel;
    }

    public void setModel(DetailVideoForwardModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailVideoForwardModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailVideoForwardModel model = mModel;
        if (model == null) {
            return;
        }
        com.quanora.home.entity.Author author = model.getDetail().getAuthor();
        // An absent author leaves the line empty; a nickname such as Ann becomes @Ann.
        setText(forwardTitle, author == null ? "" : "@" + author.getNickname());

        // The text comes straight from the detail entity rather than from an observable field.
        setText(content, model.getDetail().getContent());
        // The cover goes through HomeBindings.image together with the topic card drawable, as in
        // the other forward bindings.
        HomeBindings.image(cover, model.getCover().get(), R.drawable.img_card_type_topic);
    }
}
