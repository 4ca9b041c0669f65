/*
 * Keeps the rich header's search box and cancel button in step with a RichHeaderModel. setModel
 * registers showToolbar and keyword in slots 0 and 1, gives the search box's inverse helper the
 * keyword field and asks for a full rebind. bindViews shows cancel only when showToolbar is off
 * and writes the keyword into the box.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.include.RichHeaderModel;

/**
 * Binding of header_rich_bar: a search box whose text is the model's keyword, and the cancel
 * button shown in search mode (showToolbar off).
 */
public class HeaderRichBarBinding extends SimpleBinding {
    public final EditText search;
    public final TextView cancel;
    private final TextInverse searchInverse;
    private RichHeaderModel mModel;

    public HeaderRichBarBinding(DataBindingComponent component, View root) {
        // Two slots, for showToolbar and keyword.
        super(component, root, 2);
        search = root.findViewById(R.id.search);
        cancel = root.findViewById(R.id.cancel);
        searchInverse = new TextInverse(search);
        bindRoot(root);
    }

    public RichHeaderModel getModel() {
        return mModel;
    }

    public void setModel(RichHeaderModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getShowToolbar());
            updateRegistration(1, model.getKeyword());
        }
        // Given null when the model is cleared, rather than keeping the old model's field.
        searchInverse.setField(model == null ? null : model.getKeyword());
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((RichHeaderModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final RichHeaderModel model = mModel;
        if (model == null) {
            // With no model the button and box keep their last state.
            return;
        }
        visible(cancel, !model.getShowToolbar().get());
        setText(search, model.getKeyword().get());
    }
}
