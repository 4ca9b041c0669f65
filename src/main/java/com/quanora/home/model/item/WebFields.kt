/*
 * Web item mixin that exposes a web view; its text setter does nothing.
 */
package com.quanora.home.model.item

import com.quanora.common.webview.XFWebView

interface WebFields {
    val webview: XFWebView

    fun setTextFieldValue(text: String?) {

    }


}
