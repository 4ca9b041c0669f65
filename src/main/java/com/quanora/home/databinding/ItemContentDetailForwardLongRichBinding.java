/*
 * Fills a forwarded article in a detail view from a DetailLongRichForwardModel: the source author
 * line, its title and its cover. setModel stores the model and calls invalidateAll without
 * registering any observable, so bindViews reads the cover only at bind time.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.forward.DetailLongRichForwardModel;

/**
 * Binding of item_content_detail_forward_long_rich: the article a post forwards: its author, cover and title.
 */
public class ItemContentDetailForwardLongRichBinding extends SimpleBinding {
    public final TextView forwardTitle;
    public final ImageView cover;
    public final TextView title;
    private DetailLongRichForwardModel mModel;

    public ItemContentDetailForwardLongRichBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        forwardTitle = root.findViewById(R.id.forward_title);
        cover = root.findViewById(R.id.cover);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }

    public DetailLongRichForwardModel getModel() {
        return mModel;
    }

    public void setModel(DetailLongRichForwardModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailLongRichForwardModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailLongRichForwardModel model = mModel;
        if (model == null) {
            return;
        }
        com.quanora.home.entity.Author author = model.getDetail().getAuthor();
        // No author gives an empty line; otherwise the nickname gets an @ prefix, so Ann shows as
        // @Ann.
        setText(forwardTitle, author == null ? "" : "@" + author.getNickname());

        // The title comes from the plain detail entity, not from an observable, so it shows
        // whatever the entity held when bindViews ran.
        setText(title, model.getDetail().getTitle());
        // HomeBindings.image receives the topic card drawable along with the cover value.
        HomeBindings.image(cover, model.getCover().get(), R.drawable.img_card_type_topic);
    }
}
