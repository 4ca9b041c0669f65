/*
 * Shows one web page under a title bar. openPage routes here with url and title extras, and
 * initData reads them, attaches a JavaScript bridge and both client classes, then loads the url.
 * The chrome client replaces the title only when none was given and reports progress to the bar
 * that the view client sets up at each page start; links load in the same view only when UrlUtil
 * accepts them.
 */
package com.quanora.user.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.sdk.WebView
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.setWebProgress
import com.quanora.common.extend.setWebProgressBar
import com.quanora.common.util.UrlUtil
import com.quanora.common.webview.XFWebChromeClient
import com.quanora.common.webview.XFWebView
import com.quanora.common.webview.XFWebViewClient
import com.quanora.user.R
import com.quanora.user.databinding.ActivityBaseWebBinding
import com.quanora.user.service.WebJsInterface
import kotlinx.android.synthetic.main.activity_base_web.*

@Route(path = "/user/simple")
class SimpleWebActivity : SafeActivity() {

    // initData reads both values straight from the intent extras, so a null becomes an empty
    // string there.
    @Autowired(name = "url")
    @JvmField
    var url: String? = ""
    @Autowired(name = "title")
    @JvmField
    var title: String? = ""

    private lateinit var binding: ActivityBaseWebBinding
    // True when no title was passed; each page title the chrome client then receives is shown
    // instead.
    var titleEmpty = false
        private set
    private lateinit var mWebViewClient: SimpleWebActivity.WebClient
    private lateinit var mWebChromeClient: ChromeClient

    override fun initData(bundle: Bundle?) {
        // A missing or empty url finishes the activity before any layout is set.
        url = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        title = intent.getStringExtra("title") ?:""
        titleEmpty = TextUtils.isEmpty(title)

        // The layout must be set first, because the web, back_iv and title_tv views are found in
        // it. The clients are attached before loadUrl so that the first page already reports to
        // them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_web)
        eventReflect()
        applyStatusBar()
        registerNetworkReceiver()
    }

    private fun eventReflect() {
        val jsInterface = WebJsInterface((web as WebView))
        web.addJavascriptInterface(jsInterface, "Android")
        mWebViewClient = WebClient(web)
        web.setWebViewClient(mWebViewClient)
        mWebChromeClient = ChromeClient(web)
        web.setWebChromeClient(mWebChromeClient)
    }

    private fun applyStatusBar() {
        setTitle(title)
        web.loadUrl(url)
    }

    private fun registerNetworkReceiver() {
        back_iv.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only when goBackIfPossible returns true; otherwise the press
        // ends here.
        if (web != null && web.goBackIfPossible()) {
            super.onBackPressed()
        }
    }

    override fun onDestroyCallback() {
        web?.destroyWebView()
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (web != null) {
            mWebChromeClient.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setTitle(s: String?) {
        title_tv.text = s
    }

    inner class ChromeClient(webView: XFWebView) : XFWebChromeClient(webView) {
        override fun onReceivedTitle(web: WebView, s: String?) {
            super.onReceivedTitle(web, s)
            if (titleEmpty) {
                title = s ?:""
                setTitle(title)
            }
        }

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            webView.setWebProgress(newProgress)
        }

    }

    inner class WebClient(webView: XFWebView) : XFWebViewClient(webView) {

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            val resources = this@SimpleWebActivity.resources
            // The bar height is 2 dp in pixels, truncated to an Int: density 1.5 gives 3, and
            // density 2.75 gives 5.
            webView.setWebProgressBar((2 * resources.displayMetrics.density).toInt(), resources.getColor(R.color.evkColorPrimary), 0)
        }

        /**
         * Returning true stops the view's own navigation, so only a URL that UrlUtil accepts is
         * loaded, into the same view.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            if (UrlUtil.isValidUrl(s) && view != null)
                view.loadUrl(s)
            return true
        }
    }

    companion object {

        /**
         * A null or empty url opens nothing, and initData reads a null title back as an empty
         * string.
         */
        fun openPage(url: String? = null, title: String?=null) {
            if(!TextUtils.isEmpty(url))
                ARouter.getInstance().build("/user/simple").withString("url",url).withString("title",title).navigation()
        }
    }
}
