/*
 * Looks up the guide screen's pager, its three page dots and the start button once, for the screen
 * to drive. Nothing is bound from a model, so there are no observable slots and nothing is ever
 * pending.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of activity_app_guide: the guide pager, its page dots and the start button; no variables.
 */
public class AppGuideBinding extends SimpleBinding {
    public final ViewPager viewPager;
    public final ImageView guidedot1;
    public final ImageView guidedot2;
    public final ImageView guidedot3;
    public final TextView btnStart;

    public AppGuideBinding(DataBindingComponent component, View root) {
        // No variables, so zero observable slots.
        super(component, root, 0);
        viewPager = root.findViewById(R.id.viewPager);
        guidedot1 = root.findViewById(R.id.guidedot_1);
        guidedot2 = root.findViewById(R.id.guidedot_2);
        guidedot3 = root.findViewById(R.id.guidedot_3);
        btnStart = root.findViewById(R.id.btnStart);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field change is ignored; none are registered.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always reports nothing pending, since no binding ever changes.
        return false;
    }
}
