/*
 * Fills the forwarded post in a detail view from a DetailImageForwardModel, showing the source
 * author and its pictures. setModel only stores the model and calls invalidateAll; it registers no
 * observable, so bindViews reads the image value at the time it runs. bindViews writes the author
 * line, lets the model fill the flexbox, and shows the single image view only when there is an
 * image string.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.forward.DetailImageForwardModel;

/**
 * Binding of item_content_detail_forward_images: the post a post forwards: its author and pictures.
 */
public class ItemContentDetailForwardImagesBinding extends SimpleBinding {
    public final TextView forwardTitle;
    public final ImageView image;
    public final FlexboxLayout flex;
    private DetailImageForwardModel mModel;

    public ItemContentDetailForwardImagesBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        forwardTitle = root.findViewById(R.id.forward_title);
        image = root.findViewById(R.id.image);
        flex = root.findViewById(R.id.flex);
        bindRoot(root);
    }

    public DetailImageForwardModel getModel() {
        return mModel;
    }

    public void setModel(DetailImageForwardModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailImageForwardModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailImageForwardModel model = mModel;
        if (model == null) {
            return;
        }
        com.quanora.home.entity.Author author = model.getDetail().getAuthor();
        // A missing author leaves the line empty; a nickname such as Ann becomes @Ann.
        setText(forwardTitle, author == null ? "" : "@" + author.getNickname());

        model.bindData(flex);
        // TextUtils.isEmpty treats null and "" alike, and both hide the view. The image call below
        // still runs, with the topic card drawable as its last argument.
        visible(image, !android.text.TextUtils.isEmpty(model.getImage().get()));
        HomeBindings.image(image, model.getImage().get(), R.drawable.img_card_type_topic);
    }
}
