/*
 * Binds a ListShortPlaintModel to a text row, but only to route a tap on the whole row to
 * onClickItem; nothing here writes into textContent or fullText.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListShortPlaintModel;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of item_content_list_plaint_short: the text of a post in a list, folded to a few lines (the model fills it when bound).
 */
public class ItemContentListPlaintShortBinding extends SimpleBinding {
    public final EmojiTextView textContent;
    public final TextView fullText;
    private ListShortPlaintModel mModel;

    public ItemContentListPlaintShortBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        textContent = root.findViewById(R.id.text_content);
        fullText = root.findViewById(R.id.full_text);
        bindRoot(root);
    }

    public ListShortPlaintModel getModel() {
        return mModel;
    }

    /**
     * No field of the model is registered; invalidation comes only from this setter.
     */
    public void setModel(ListShortPlaintModel value) {
        mModel = value;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListShortPlaintModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListShortPlaintModel model = mModel;
        // A null model leaves the row's existing listener in place. The check also keeps the
        // method reference from being built on null, which would throw a NullPointerException.
        if (model != null) {
            getRoot().setOnClickListener(model::onClickItem);
        }
    }
}
