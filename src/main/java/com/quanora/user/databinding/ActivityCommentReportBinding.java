/*
 * Binds the report screen's layout by looking up its reason list and submit button once, at
 * construction. It has no variables, so no field change is handled and no binding is ever pending.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of activity_comment_report: the list of report reasons and the submit button; no variables.
 */
public class ActivityCommentReportBinding extends SimpleBinding {
    public final RecyclerView recycler;
    public final Button login;

    public ActivityCommentReportBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recycler = root.findViewById(R.id.recycler);
        login = root.findViewById(R.id.login);
        bindRoot(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change marks this binding for a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
