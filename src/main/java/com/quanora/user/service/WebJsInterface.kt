/*
 * Exposes methods that page JavaScript calls with JSON strings to navigate within the app, open a
 * web page, close the hosting Activity, show images in a photo viewer, resize the WebView or
 * reload it. Each JSON method parses its argument, dispatches on a string or number field, and
 * logs any exception instead of throwing it back to the page. Changes to the view are posted to
 * the WebView rather than made on the calling thread.
 */
package com.quanora.user.service

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.smtt.sdk.WebView
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import com.quanora.user.richtext.parser.TopicTextFormatter
import org.json.JSONObject

/**
 * JS htm交互
 *
 * @param [webView]
 */
class WebJsInterface(private val webView: WebView) {

    /**
     * This is null when the WebView's context is not an Activity, so closing is skipped.
     */
    private fun getBaseActivity() = webView.context as? Activity

    /**
     * 0: page内部页面
     * 1: 单独网页打开
     */
    @JavascriptInterface
    fun appOpenNewPage(jsonString: String) {
        try {
            val json = JSONObject(jsonString)
            val page = json.optString("page")
            val pageType = json.optInt("pageType")
            val isClose = json.optBoolean("isClose")
            // When params is absent this is null, and reading from it in a branch throws into the
            // catch below, so nothing opens.
            val params = json.optJSONObject("params")
            // A missing pageType reads as 0, so in-app routing is the default. Unknown values
            // navigate nowhere but may still close the page.
            when (pageType) {
                0 -> {
                    when (page) {
                        "/articleDetail" -> ARouter.getInstance().build("/home/contentDetail")
                            .withString("articleId", params.optString("articleId"))
                            .navigation()
                        "/topic" -> ARouter.getInstance().build("/find/topicActivity")
                            .withString(
                                "topicName",
                                TopicTextFormatter.format(
                                    params.optString("topic"),
                                    "#",
                                    "#"
                                )
                            )
                            .navigation()
                        "/user" -> {

                        }
                    }
                }
                1 -> {
                    SimpleWebActivity.openPage(page)
                }
            }
            // Closing runs after navigation is requested, so the new screen is started before this
            // one finishes.
            if (isClose) {
                getBaseActivity()?.finish()

            }
        } catch (e: Exception) {
            Log.e("class=>WebJsInterface", Log.getStackTraceString(e))
        }
    }

    @JavascriptInterface
    fun appPageAction(jsonString: String) {
        try {
            val json = JSONObject(jsonString)
            val action = json.optString("action")
            val params = json.optJSONObject("params")
            when (action) {
                "showImage" -> {
                    val images = params.optJSONArray("images")
                    // A missing images array throws here and is logged, while an empty one shows
                    // nothing.
                    if (images.length() > 0) {
                        val photoList = arrayListOf<PhotoEntity>()
                        (0 until images.length()).forEach {
                            val url = images.optString(it)
                            photoList.add(PhotoEntity(url))
                        }
                        MyPhotoView.launch(photoList, params.optInt("index"))
                    }
                }
                "closePage" -> {
                    val page = params.optString("page", "")
                    // Only an absent or empty "page" closes the screen. A non-Activity context
                    // throws on the cast, and the catch logs it.
                    if (page.isEmpty()) {
                        (webView.context as Activity).finish()
                    }
                }
                "toTop" -> {
                    params.optBoolean("isWeb")
                }
                "setWebview" -> webView.post {
                    val width = params.optInt("width")
                    val height = params.optInt("height")
                    val layoutParams = webView.layoutParams
                    // Zero or negative sizes leave that dimension unchanged: width 300 with no
                    // height changes only the width.
                    if (width > 0) {
                        layoutParams.width = width
                    }
                    if (height > 0) {
                        layoutParams.height = height
                    }
                    // Assigning the params back makes the view request a new layout.
                    webView.layoutParams = layoutParams
                }
            }
        } catch (e: Exception) {
            Log.e("class=>WebJsInterface", Log.getStackTraceString(e))
        }
    }

    @JavascriptInterface
    fun appReLogin() {
        // The reload is posted for the same thread reason as the resize.
        webView.post { webView.reload() }
    }
}
