/*
 * Binds a post's title from a TextFields model. The title field is registered in slot 0 when the
 * model is set. The title is written and shown only when non-empty. textContent and fullText are
 * looked up but not written by this class.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.TextFields;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of layout_home_item_text: the title and text of a post in the older lists (the model fills the text).
 */
public class LayoutHomeItemTextBinding extends SimpleBinding {
    public final TextView titleText;
    public final EmojiTextView textContent;
    public final TextView fullText;
    /**
     * Null until setModel runs; bindViews leaves the title as it was while it is null.
     */
    private TextFields mModel;

    public LayoutHomeItemTextBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        titleText = root.findViewById(R.id.title_text);
        textContent = root.findViewById(R.id.text_content);
        fullText = root.findViewById(R.id.full_text);
        bindRoot(root);
    }

    public TextFields getModel() {
        return mModel;
    }

    public void setModel(TextFields value) {
        mModel = value;
        if (value != null) {
            // Only the title field is registered, so only the title can be rebound from here.
            updateRegistration(0, value.getTitleText());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((TextFields) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final TextFields model = mModel;
        if (model == null) {
            return;
        }
        // The text is set before the visibility check. For example, null or "" is written, and the
        // view is then hidden.
        setText(titleText, model.getTitleText().get());
        visible(titleText, !android.text.TextUtils.isEmpty(model.getTitleText().get()));
    }
}
