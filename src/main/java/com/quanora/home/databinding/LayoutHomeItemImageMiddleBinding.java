/*
 * Lays out all pictures of an ImageFields model in a flexbox grid and forwards a tap on any of
 * them by index. setModel registers the image list in slot 0 and calls invalidateAll.
 * LayoutHomeItemImageManyBinding extends this class unchanged, so both layouts share this logic.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.ImageFields;

/**
 * Binding of layout_home_item_image_middle: the pictures of a post in the older lists, in a grid.
 */
public class LayoutHomeItemImageMiddleBinding extends SimpleBinding {
    public final FlexboxLayout images;
    private ImageFields mModel;

    public LayoutHomeItemImageMiddleBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        images = root.findViewById(R.id.images);
        bindRoot(root);
    }

    public ImageFields getModel() {
        return mModel;
    }

    public void setModel(ImageFields value) {
        mModel = value;
        if (value != null) {
            // Registration happens only for a non-null value; invalidateAll runs in both cases.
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
        // The layouter gets the whole list, and each tapped index goes unchanged to onImageClick.
        // For example, a tap on the third picture reports 2. The Kotlin lambda must return
        // Unit.INSTANCE.
        com.quanora.home.utils.ImageGridLayouter.INSTANCE.layout(model.getImages(), index -> {
            model.onImageClick(index);
            return kotlin.Unit.INSTANCE;
        }, images);
    }
}
