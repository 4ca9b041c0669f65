/*
 * Fills a category's sort header from a ClassifyItemFactory. setModel stores the factory, hands
 * its orderBy observable to updateRegistration at index 0, then calls invalidateAll. bindViews
 * turns the current orderBy into a label and sends taps on the whole row to the factory's onClick.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.fragment.classify.ClassifyItemFactory;

/**
 * Binding of item_classify_sort_head: a category's sort header: hottest or newest first.
 */
public class ItemClassifySortHeadBinding extends SimpleBinding {
    public final TextView sortText;
    public final ImageView sortIv;
    private ClassifyItemFactory mModel;

    public ItemClassifySortHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        sortText = root.findViewById(R.id.sort_text);
        sortIv = root.findViewById(R.id.sort_iv);
        bindRoot(root);
    }

    public ClassifyItemFactory getModel() {
        return mModel;
    }

    /**
     * The factory is stored before invalidateAll so that a rebind sees it. A null factory
     * registers nothing, and bindViews then returns early, so the header keeps its previous text
     * and listener.
     */
    public void setModel(ClassifyItemFactory value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getOrderBy());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ClassifyItemFactory) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ClassifyItemFactory model = mModel;
        if (model == null) {
            return;
        }
        final android.content.Context context = getRoot().getContext();
        // Only orderBy 0 picks the hot string; every other value, such as 1, picks the time
        // string. The sort suffix string is appended to either, so the label is always two
        // resource strings joined.
        setText(sortText, context.getString(model.getOrderBy().get() == 0 ? R.string.string_home_sort_hot : R.string.string_home_sort_time)
                + context.getString(R.string.string_home_sort));
        getRoot().setOnClickListener(model::onClick);
    }
}
