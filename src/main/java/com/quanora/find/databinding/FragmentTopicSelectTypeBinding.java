/*
 * Looks up the title, a second view and the type list of fragment_topic_select_type, with no
 * variables to bind.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of fragment_topic_select_type: the game types under their title. */
public class FragmentTopicSelectTypeBinding extends SimpleBinding {
    public final TextView first;
    /**
     * Typed as a plain View, so only View methods such as visibility and click handling are
     * reachable through it.
     */
    public final View second;
    public final RecyclerView recycler;

    public FragmentTopicSelectTypeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        first = root.findViewById(R.id.first);
        second = root.findViewById(R.id.second);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }
}
