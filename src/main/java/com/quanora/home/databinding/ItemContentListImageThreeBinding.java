package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListMultiImageModel;

/**
 * Binding of item_content_list_image_three: the three pictures of a post in a list, in a row.
 */
public class ItemContentListImageThreeBinding extends SimpleBinding {
    public final FlexboxLayout images;
    private ListMultiImageModel mModel;

    public ItemContentListImageThreeBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        images = root.findViewById(R.id.images);
        bindRoot(root);
    }

    public ListMultiImageModel getModel() {
        return mModel;
    }

    public void setModel(ListMultiImageModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getImages());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListMultiImageModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListMultiImageModel model = mModel;
        if (model == null) {
            return;
        }
        com.quanora.home.utils.ImageGridLayouter.INSTANCE.layout(model.getImages(), index -> {
            model.onImageClick(images, index);
            return kotlin.Unit.INSTANCE;
        }, images);
        getRoot().setOnClickListener(model::onClickItem);
    }
}
