package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of fragment_topic_select: the list of my managed topics. */
public class FragmentTopicSelectBinding extends SimpleBinding {
    public final RecyclerView recycler;

    public FragmentTopicSelectBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recycler = root.findViewById(R.id.recycler);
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
