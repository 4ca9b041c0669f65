package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of layout_ranking_footer: a line of text; it has no variables. */
public class LayoutRankingFooterBinding extends SimpleBinding {
    public final TextView title;

    public LayoutRankingFooterBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        title = root.findViewById(R.id.title);
        bindRoot(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void bindViews() {
    }
}
