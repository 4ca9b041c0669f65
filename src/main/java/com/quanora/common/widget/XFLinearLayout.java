/*
 * LinearLayout subclass whose four constructors pass straight through to LinearLayout, adding no
 * behaviour.
 */
package com.quanora.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XFLinearLayout extends LinearLayout {
    public XFLinearLayout(Context context) {
        super(context);
    }

    public XFLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XFLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout has this four-argument constructor only from API level 21.
     */
    public XFLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
