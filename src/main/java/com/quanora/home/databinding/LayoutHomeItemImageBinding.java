/*
 * Shows the first picture of an ImageFields model and sends a tap on it to onImageClick with index
 * 0. setModel registers the model's image list in slot 0 and calls invalidateAll. bindViews reads
 * the list again each time it runs.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.ImageFields;

/**
 * Binding of layout_home_item_image: the picture of a post in the older lists.
 */
public class LayoutHomeItemImageBinding extends SimpleBinding {
    public final ImageView image;
    private ImageFields mModel;

    public LayoutHomeItemImageBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        image = root.findViewById(R.id.image);
        bindRoot(root);
    }

    public ImageFields getModel() {
        return mModel;
    }

    public void setModel(ImageFields value) {
        mModel = value;
        if (value != null) {
            // With a null value no registration call is made, and invalidateAll still runs.
            updateRegistration(0, value.getImages());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ImageFields) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ImageFields model = mModel;
        if (model == null) {
            return;
        }
        // For an empty list, null is passed and the topic placeholder applies. Otherwise element 0
        // is loaded; for example, [a, b, c] loads a.
        HomeBindings.image(image, model.getImages().isEmpty() ? null : model.getImages().get(0), R.drawable.img_card_type_topic);
        // The tap always reports index 0, the one picture shown, even when the list holds more.
        image.setOnClickListener(v -> model.onImageClick(0));
    }
}
