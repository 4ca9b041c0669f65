/*
 * Fills the pictures of a post's detail from a DetailImageModel. setModel hands the single-image
 * observable to updateRegistration at index 0 and calls invalidateAll. bindViews shows that image
 * in its own view, while the model's bindData fills the flexbox.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.detail.DetailImageModel;

/**
 * Binding of item_content_detail_image: the pictures of a post's detail.
 */
public class ItemContentDetailImageBinding extends SimpleBinding {
    public final ImageView image;
    public final FlexboxLayout images;
    private DetailImageModel mModel;

    public ItemContentDetailImageBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        image = root.findViewById(R.id.image);
        images = root.findViewById(R.id.images);
        bindRoot(root);
    }

    public DetailImageModel getModel() {
        return mModel;
    }

    public void setModel(DetailImageModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getImage());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailImageModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailImageModel model = mModel;
        if (model == null) {
            return;
        }
        // The single image view is hidden for a null or empty image string. The load call and the
        // onClickOne listener are still set either way.
        visible(image, !android.text.TextUtils.isEmpty(model.getImage().get()));
        HomeBindings.image(image, model.getImage().get(), R.drawable.img_card_type_topic);
        image.setOnClickListener(model::onClickOne);
        // What goes into the flexbox is decided by bindData, not by this binding.
        model.bindData(images);
    }
}
