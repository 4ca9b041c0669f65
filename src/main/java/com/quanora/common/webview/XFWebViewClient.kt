package com.quanora.common.webview

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * WebViewClient 初期化: web links stay in the web view, other schemes (tel:, mailto:, app links)
 * go to the app that handles them.
 */
open class XFWebViewClient(private val webView: XFWebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null || URLUtil.isNetworkUrl(url)) return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            webView.context.startActivity(intent)
            true
        } catch (e: Exception) {
            // No app takes the link: it is dropped rather than shown as an error page.
            true
        }
    }
}
