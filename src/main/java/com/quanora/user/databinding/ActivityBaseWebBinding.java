/*
 * Finds the web page layout's back button, title and web view by id and exposes them as public
 * fields; it binds no data.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.R;

/**
 * Binding of activity_base_web: its views by id; the layout binds no variables.
 */
public class ActivityBaseWebBinding extends SimpleBinding {
    public final android.widget.ImageView backIv;
    public final android.widget.TextView titleTv;
    public final com.quanora.common.webview.XFWebView web;

    public ActivityBaseWebBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        backIv = root.findViewById(R.id.back_iv);
        titleTv = root.findViewById(R.id.title_tv);
        web = root.findViewById(R.id.web);
        bindRoot(root);
    }

    /**
     * The constructor asks for zero observable slots and nothing is registered, so there is never
     * a field change to act on.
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
