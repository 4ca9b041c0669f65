/*
 * Fills the attention feed's sort header from a SortHeadItem. setModel, or setVariable with
 * BR.model, stores the item and hands its sort-type observable to updateRegistration at index 0,
 * then calls invalidateAll. bindViews maps that type to one of three label strings and sends taps
 * anywhere on the row to the item's onClick.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.fragment.attention.SortHeadItem;

/**
 * Binding of item_attention_sort_head: the attention feed's sort header: all, followed users or followed topics.
 */
public class ItemAttentionSortHeadBinding extends SimpleBinding {
    public final TextView sortText;
    public final ImageView sortIv;
    private SortHeadItem mModel;

    public ItemAttentionSortHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        sortText = root.findViewById(R.id.sort_text);
        sortIv = root.findViewById(R.id.sort_iv);
        bindRoot(root);
    }

    public SortHeadItem getModel() {
        return mModel;
    }

    /**
     * mModel is written before invalidateAll so that any rebind it sets off reads the new item.
     * With a null item nothing is registered, and bindViews returns early, so the views keep what
     * they last showed.
     */
    public void setModel(SortHeadItem value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getSortType());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((SortHeadItem) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final SortHeadItem model = mModel;
        if (model == null) {
            return;
        }
        // The array order matches sort types 0, 1 and 2. An out-of-range type such as 5 or -1
        // falls back to index 0, the all label, instead of indexing past the array.
        final int[] names = {R.string.string_home_sort_all, R.string.string_home_sort_person, R.string.string_home_sort_topic};
        final int type = model.getSortType().get();
        setText(sortText, getRoot().getContext().getString(names[type >= 0 && type < names.length ? type : 0]));
        getRoot().setOnClickListener(model::onClick);
    }
}
