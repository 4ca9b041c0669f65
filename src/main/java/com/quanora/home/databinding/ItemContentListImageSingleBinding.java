/*
 * Binds a ListSingleImageModel to one picture. setModel registers the image list in slot 0.
 * bindViews shows the list's first entry in the ImageView, with img_card_type_topic as the
 * fallback drawable, and wires two taps: the picture to onImageClick and the rest of the row to
 * onClickItem.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListSingleImageModel;

/**
 * Binding of item_content_list_image_single: the picture of a post in a list.
 */
public class ItemContentListImageSingleBinding extends SimpleBinding {
    public final ImageView image;
    private ListSingleImageModel mModel;

    public ItemContentListImageSingleBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        image = root.findViewById(R.id.image);
        bindRoot(root);
    }

    public ListSingleImageModel getModel() {
        return mModel;
    }

    public void setModel(ListSingleImageModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getImages());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListSingleImageModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListSingleImageModel model = mModel;
        if (model == null) {
            return;
        }
        // An empty list passes null, leaving HomeBindings.image and its fallback to decide what
        // shows; for a list of three URLs only index 0 is used.
        HomeBindings.image(image, model.getImages().isEmpty() ? null : model.getImages().get(0), R.drawable.img_card_type_topic);
        image.setOnClickListener(model::onImageClick);
        getRoot().setOnClickListener(model::onClickItem);
    }
}
