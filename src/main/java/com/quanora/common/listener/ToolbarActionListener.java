package com.quanora.common.listener;

import android.view.View;

/**
 * A tap on an action of a page's title bar.
 */
public interface ToolbarActionListener {
    void onAction(View view);
}
