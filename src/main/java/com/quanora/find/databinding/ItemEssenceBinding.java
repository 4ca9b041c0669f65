/*
 * Binds an EssenceItemModel's content text into one TextView. setEssenItem stores the model,
 * registers its content field in slot 0 and invalidates, and bindViews then copies the current
 * text into the view.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.EssenceItemModel;

/** Binding of item_essence: an essence text. */
public class ItemEssenceBinding extends SimpleBinding {
    public final TextView content;
    private EssenceItemModel mEssenItem;

    public ItemEssenceBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        content = root.findViewById(R.id.content);
        bindRoot(root);
    }

    public EssenceItemModel getEssenItem() {
        return mEssenItem;
    }

    public void setEssenItem(EssenceItemModel essenItem) {
        mEssenItem = essenItem;
        if (essenItem != null) {
            updateRegistration(0, essenItem.getContent());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to either the essenItem or the model variable id, so layouts using either name
        // reach the same setter. Any other id returns false, and a value of another type fails the
        // cast.
        if (variableId == BR.essenItem || variableId == BR.model) {
            setEssenItem((EssenceItemModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (mEssenItem != null) {
            setText(content, mEssenItem.getContent().get());
        }
    }
}
