/*
 * Shows a long-form post by loading its contentUrl into an XFWebView inside the detail header
 * item. addData runs only once per instance, guarded by isFirstLoad. That call fills the header
 * fields, sets a single tag from firstTopic, configures the web view, loads the page after 100 ms
 * and fires webViewListen after 1200 ms. DetailLongWebViewClient resets the activity's loading
 * state on each page start, keeps in-page links from navigating, turns load errors into toasts and
 * cancels on SSL errors.
 */
package com.quanora.home.model.item

import android.annotation.SuppressLint
import android.databinding.ObservableField
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.pawegio.kandroid.runDelayedOnUiThread
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.quanora.common.activity.BaseActivity
import com.quanora.common.load.DataLoader
import com.quanora.common.webview.XFWebView
import com.quanora.common.webview.XFWebViewClient
import com.quanora.home.entity.DetailEntity
import com.quanora.home.entity.Tag
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.info.UserInfo
import com.quanora.user.service.WebJsInterface

class DetailLongModel(private val activity: BaseActivity, init: DetailLongModel.() -> Unit) : DetailHeadModel(activity, init as DetailHeadModel.() -> Unit), LongFields, WebFields {

    var isFirstLoad = false

    /**
     * Looked up from binding.root on every access, so it reflects whichever layout is bound at
     * that moment.
     */
    override val webview: XFWebView
        get() = binding.root.findViewById(com.quanora.home.R.id.web) as XFWebView

    override val coverLong: ObservableField<String> = ObservableField()

    override fun setCoverScale(view: View) = super<LongFields>.setCoverScale(view)

    override val titleLong: ObservableField<String> = ObservableField()

    override fun setLongFieldValue(viewId: String?, titleLong: String) {
        super<LongFields>.setLongFieldValue(viewId, titleLong)
    }

    override fun setTextFieldValue(viewId: String?) {
        super<WebFields>.setTextFieldValue(viewId)
    }

    fun addData(detailEntity: DetailEntity) {
        // Later calls are ignored, so a second entity neither replaces the first nor reloads the
        // page.
        if (!isFirstLoad) {
            this.detail = detailEntity
            nick.set(detailEntity.author.nickname)
            pub.set(TimeFormatter.formatTime(context, detailEntity.publishTime))
            attention.set(detailEntity.isWatchAuthor)
            attentionOpen.set(detailEntity.author.userId == UserInfo.uid)
            // firstTopic.topic fills both text arguments of the one Tag, and the entity's own tags
            // list is not used here.
            this.addItemTags(arrayListOf(Tag(detailEntity.firstTopic.topic, detailEntity.firstTopic.topic, 0)))
            userId = detailEntity.author.userId.toString()
            // The client and JS bridge are installed before the delayed loadUrl, so the first page
            // load already uses them.
            initWebView()
            runDelayedOnUiThread(100L) { webview.loadUrl(detailEntity.contentUrl) }
            // webViewListen is read only when the delay ends, so a listener given to setWebLissten
            // up to 1200 ms after addData still runs; if none is set, nothing happens.
            runDelayedOnUiThread(1200L) { webViewListen?.invoke() }
            isFirstLoad = true
        }
    }

    var webViewListen: (() -> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webview.setCanLongClick(true)
        webview.setWebViewClient(DetailLongWebViewClient(webview))
        // Page script reaches WebJsInterface under the global name Android.
        webview.addJavascriptInterface(WebJsInterface(webview), "Android")
    }

    fun setWebLissten(listen: () -> Unit) {
        webViewListen = listen
    }

    override fun onClickFollow(view: View) {
        setAttentionUser(detail!!.author.userId)
    }

    inner class DetailLongWebViewClient(webView: XFWebView) : XFWebViewClient(webView) {

        override fun onPageStarted(webview: WebView, url: String, facIcoin: Bitmap?) {
            super.onPageStarted(webview, url, facIcoin)
            // Runs on every page start, including the first load triggered by addData.
            activity.resetLoading()
        }

        override fun onPageFinished(p0: WebView?, p1: String?) {
            super.onPageFinished(p0, p1)
        }

        // Links inside the page are not followed
        override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
            Log.d("felix", "p1:" + p1)
            return true
        }

        /**
         * Each error shows one toast, and any code not listed in the when falls to the last,
         * generic message.
         */
        override fun onReceivedError(webview: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(webview, errorCode, description, failingUrl)
            // WebView error codes
            when (errorCode) {
                -5 -> DataLoader.showToast(activity, "网络代理设置错误")
                -2, -12 -> DataLoader.showToast(activity, "这是地球上不存在的页面")
                -6, -7, -9 -> DataLoader.showToast(activity, "网络错误")
                -8 -> DataLoader.showToast(activity, "您的网络太差了，换一个网络访问吧")
                else -> DataLoader.showToast(activity, "未知错误")
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
            super.onReceivedSslError(view, handler, e)
            // Cancelling the handler stops the page load after an SSL error.
            handler?.cancel()
        }
    }
}
