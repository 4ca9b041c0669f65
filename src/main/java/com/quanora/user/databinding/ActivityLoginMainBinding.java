/*
 * Gives the login screen's tab bar, pager, login button, forget-password link and user agreement
 * link as public fields found by id; nothing is bound from data.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of activity_login_main: the login tabs and pager, the login button and the links; no variables.
 */
public class ActivityLoginMainBinding extends SimpleBinding {
    public final TabLayout tablayout;
    public final ViewPager viewpage;
    public final Button login;
    public final TextView forgetPassword;
    public final TextView usersProtocol;

    public ActivityLoginMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tablayout = root.findViewById(R.id.tablayout);
        viewpage = root.findViewById(R.id.viewpage);
        login = root.findViewById(R.id.login);
        forgetPassword = root.findViewById(R.id.forget_password);
        usersProtocol = root.findViewById(R.id.users_protocol);
        bindRoot(root);
    }

    /**
     * Zero slots were requested and none are registered, so no field change can arrive.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no variables, there is never anything waiting to bind.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
