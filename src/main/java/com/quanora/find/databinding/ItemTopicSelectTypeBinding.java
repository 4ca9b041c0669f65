/*
 * Binds plain title and text strings and a caller-supplied click listener for the whole row.
 * Nothing is observed, so each setter calls invalidateAll itself, and bindViews copies all three
 * values on every pass, nulls included.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;

/** Binding of item_topic_select_type: one game type (title and text); a tap chooses it. */
public class ItemTopicSelectTypeBinding extends SimpleBinding {
    public final TextView title;
    public final TextView text;
    private String mTitle;
    private String mText;
    private View.OnClickListener mClick;

    public ItemTopicSelectTypeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        text = root.findViewById(R.id.text);
        bindRoot(root);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidateAll();
    }

    public String getText() {
        return mText;
    }

    /**
     * This one-argument setText only stores the variable. The two-argument setText(TextView,
     * String) calls in bindViews resolve to the inherited view setter.
     */
    public void setText(String text) {
        mText = text;
        invalidateAll();
    }

    public View.OnClickListener getClick() {
        return mClick;
    }

    public void setClick(View.OnClickListener click) {
        mClick = click;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Each of the three variable ids maps to its own setter. A value of the wrong type fails
        // the cast, and other ids return false.
        if (variableId == BR.title) {
            setTitle((String) value);
            return true;
        }
        if (variableId == BR.text) {
            setText((String) value);
            return true;
        }
        if (variableId == BR.click) {
            setClick((View.OnClickListener) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        setText(title, mTitle);
        setText(text, mText);
        // A null mClick clears the row's listener rather than keeping an old one.
        getRoot().setOnClickListener(mClick);
    }
}
