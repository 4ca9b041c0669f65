/*
 * Binds a section-title bar. setText(String), or setVariable with the text id, stores the string
 * and invalidates, and bindViews copies it into the bar's single TextView.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;

/** Binding of layout_topic_details_info_bar: a section title. */
public class LayoutTopicDetailsInfoBarBinding extends SimpleBinding {
    public final TextView textView;
    private String mText;

    public LayoutTopicDetailsInfoBarBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        textView = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public String getText() {
        return mText;
    }

    /**
     * This overload stores the variable; the two-argument setText called in bindViews is the one
     * that writes the view.
     */
    public void setText(String text) {
        mText = text;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.text) {
            setText((String) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        setText(textView, mText);
    }
}
