/*
 * Finds only the search bar of fragment_omnibus_ranking, as a TextView, with no variables or
 * watched fields. Its click and text are set by the code holding this binding.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.R;

/** Binding of fragment_omnibus_ranking: the search bar over the ranking list. */
public class FragmentOmnibusRankingBinding extends SimpleBinding {
    public final TextView searchBar;

    public FragmentOmnibusRankingBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        searchBar = root.findViewById(R.id.search_bar);
        bindRoot(root);
    }
}
