package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of activity_home_interest: the interest choice: the categories and their interests, and the button that saves them.
 */
public class ActivityInterestBinding extends SimpleBinding {
    public final RecyclerView recycler;
    public final Button login;

    public ActivityInterestBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        recycler = root.findViewById(R.id.recycler);
        login = root.findViewById(R.id.login);
        bindRoot(root);
    }
}
