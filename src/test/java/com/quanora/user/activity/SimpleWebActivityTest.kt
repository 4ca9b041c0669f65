/*
 * Checks SimpleWebActivity, built straight from an intent with "url" and "title" extras, through
 * the shadow of the system WebView inside its XFWebView. The shadow records the last loaded URL
 * and the JavaScript interfaces, and holds the chrome and view clients the page set, so the tests
 * call those clients and the "Android" interface as a web page would. Page actions are JSON
 * strings passed to WebJsInterface.appPageAction.
 */
package com.quanora.user.activity

import android.content.Intent
import android.widget.TextView
import com.quanora.common.webview.XFWebView
import com.quanora.user.R
import com.quanora.user.service.WebJsInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleWebActivityTest {

    /**
     * The title may be null; the activity then shows the page's own title.
     */
    private fun open(url: String, title: String?): SimpleWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity::class.java).putExtra("url", url).putExtra("title", title)
        return Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun webPageLoadsItsUrlTakesThePageTitleAndAnswersThePage() {
        val activity = open("https://m.quanora.example/rules", null)
        val web = activity.findViewById<XFWebView>(R.id.web)
        // The shadow gives the last loaded URL, the registered JavaScript interfaces and the
        // clients the activity set.
        val system = shadowOf(web.systemWebView)
        assertEquals("https://m.quanora.example/rules", system.lastLoadedUrl)
        // The page reaches the app through the interface registered under the name "Android".
        assertTrue(system.getJavascriptInterface("Android") is WebJsInterface)

        // no title given: the page's own title is shown
        system.webChromeClient.onReceivedTitle(web.systemWebView, "社区规则")
        assertEquals("社区规则", activity.findViewById<TextView>(R.id.title_tv).text.toString())

        // links inside the page open in the same view
        system.webViewClient.shouldOverrideUrlLoading(web.systemWebView, "https://m.quanora.example/next")
        assertEquals("https://m.quanora.example/next", system.lastLoadedUrl)

        (system.getJavascriptInterface("Android") as WebJsInterface)
                .appPageAction("""{"action":"setWebview","params":{"width":0,"height":300}}""")
        // The new height is applied through the main looper, so it is run before the layout params
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only the height of 300 is checked.
        assertEquals(300, web.layoutParams.height)
    }

    @Test
    fun givenTitleStaysAndThePageOrNoUrlClosesIt() {
        val activity = open("https://m.quanora.example/a", "活动")
        val web = activity.findViewById<XFWebView>(R.id.web)
        shadowOf(web.systemWebView).webChromeClient.onReceivedTitle(web.systemWebView, "页面")
        // A title given in the intent is kept over the one the page reports.
        assertEquals("活动", activity.findViewById<TextView>(R.id.title_tv).text.toString())
        (shadowOf(web.systemWebView).getJavascriptInterface("Android") as WebJsInterface)
                .appPageAction("""{"action":"closePage","params":{}}""")
        // The closePage action finishes the activity.
        assertTrue(activity.isFinishing)

        // An empty url finishes the activity during setup.
        assertTrue(open("", "空").isFinishing)
    }
}
