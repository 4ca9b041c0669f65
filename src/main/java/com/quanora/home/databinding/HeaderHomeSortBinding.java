/*
 * Shows the current sort in the older feeds' sort header. The text is a plain String set through
 * setSortText or setVariable rather than an observable, so nothing is registered and the view
 * changes only when the text is set again.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import java.lang.String;

/**
 * Binding of header_home_sort: the sort header of the older feeds: the current sort and its arrow; a tap opens the sort chooser.
 */
public class HeaderHomeSortBinding extends SimpleBinding {
    public final TextView sortTextView;
    public final ImageView sortIv;
    private String mSortText;

    public HeaderHomeSortBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        sortTextView = root.findViewById(R.id.sort_text);
        sortIv = root.findViewById(R.id.sort_iv);
        bindRoot(root);
    }

    public String getSortText() {
        return mSortText;
    }

    public void setSortText(String value) {
        mSortText = value;
        // Nothing here checks whether the text changed; every set invalidates the whole binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id changes nothing and returns false.
        if (variableId == BR.sortText) {
            setSortText((String) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Only the text is bound; sortIv keeps whatever the layout gives it.
        final String sortText = mSortText;
        setText(sortTextView, sortText);
    }
}
