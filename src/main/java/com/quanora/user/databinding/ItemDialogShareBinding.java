package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.dialog.model.ItemModel;

/**
 * Binding of item_dialog_share: one item of the bottom dialog, its icon and text from the ItemModel,
 * a tap going to the click listener.
 */
public class ItemDialogShareBinding extends SimpleBinding {
    public final ImageView itemIcon;
    public final TextView itemContent;
    private ItemModel mModel;
    private View.OnClickListener mClickItemListener;

    public ItemDialogShareBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        itemIcon = root.findViewById(R.id.item_icon);
        itemContent = root.findViewById(R.id.item_content);
        bindRoot(root);
    }

    public ItemModel getModel() {
        return mModel;
    }

    public void setModel(ItemModel model) {
        mModel = model;
        invalidateAll();
    }

    public void setClickItemListener(View.OnClickListener listener) {
        mClickItemListener = listener;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ItemModel) value);
        } else if (variableId == BR.clickItemListener) {
            setClickItemListener((View.OnClickListener) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        ItemModel model = mModel;
        updateRegistration(0, model == null ? null : model.getIcon());
        updateRegistration(1, model == null ? null : model.getContent());
        itemIcon.setImageDrawable(model == null ? null : model.getIcon().get());
        itemContent.setText(model == null ? null : model.getContent().get());
        getRoot().setOnClickListener(mClickItemListener);
    }
}
