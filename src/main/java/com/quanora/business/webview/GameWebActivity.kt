/*
 * Hosts a game page in a Tencent X5 WebView, opened through an ARouter route that supplies a game
 * id and a URL, and offers a share panel for five social platforms. initData binds the layout to a
 * GameWebModel, gives each ShareModel a click that calls shareTo with its platform, and loads the
 * URL. shareTo fetches share content for gameId from CentreService and passes it to ShareManager.
 * The loading toast is kept in a field so that the asynchronous callbacks can dismiss it. Touch
 * dispatch and the back key both close the share UI first, and onResumeCallback re-applies the
 * fullscreen system UI flags.
 */
package com.quanora.business.webview

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.pawegio.kandroid.runDelayedOnUiThread
import com.tencent.smtt.sdk.WebView
import com.xf.evk.R
import com.quanora.app.databinding.ActivityGameWebBinding
import com.quanora.centre.entity.GameShareEntity
import com.quanora.centre.service.CentreService
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.util.UrlUtil
import com.quanora.common.webview.XFWebChromeClient
import com.quanora.common.webview.XFWebViewClient
import com.quanora.user.jshare.ShareManager
import com.quanora.user.jshare.model.ShareModel
import com.quanora.user.network.JsonCallback
import kotlinx.android.synthetic.main.activity_game_web.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.HashMap

@Route(path = "/app/game")
class GameWebActivity : SafeActivity() {

    /**
     * Zero means the route carried no game id, which GameWebModel receives as hasGameId.
     */
    @JvmField
    @Autowired(name = "arg_game_id")
    var gameId: Long = 0

    @JvmField
    @Autowired(name = "arg_url")
    var url: String = ""

    val centreService: CentreService by lazy {
        CentreService.create()
    }
    /**
     * Holds the toast from the latest shareTo call so its callbacks can cancel it. A second tap
     * replaces the reference, so only the newest toast is cancelled early.
     */
    var loadingToast: Toast? = null
        private set

    private val gameWebModel: GameWebModel by lazy {
        GameWebModel(this)
    }

    override fun initData(bundle: Bundle?) {
        val binding: ActivityGameWebBinding = DataBindingUtil.setContentView(this, R.layout.activity_game_web)
        // For example, a route without arg_game_id leaves gameId at 0, so hasGameId becomes false.
        gameWebModel.hasGameId.set(gameId != 0.toLong())
        binding.setModel(gameWebModel)

        // Each of the five share entries is built the same way, from an icon, a label and a click
        // lambda, and differs only in the platform passed to shareTo.
        val wechat = ShareModel().apply {
            setData(ContextCompat.getDrawable(this@GameWebActivity, R.drawable.icon_share_wx), "微信") {
                shareTo(ShareManager.SharePlatform.Wechat)
            }
        }
        binding.setWechatModel(wechat)

        val pyq = ShareModel().apply {
            setData(ContextCompat.getDrawable(this@GameWebActivity, R.drawable.icon_share_pyq), "朋友圈") {
                shareTo(ShareManager.SharePlatform.WechatMoments)
            }
        }
        binding.setMomentsModel(pyq)

        val qq = ShareModel().apply {
            setData(ContextCompat.getDrawable(this@GameWebActivity, R.drawable.icon_share_qq), "QQ") {
                shareTo(ShareManager.SharePlatform.QQ)
            }
        }
        binding.setQqModel(qq)

        val qqSpace = ShareModel().apply {
            setData(ContextCompat.getDrawable(this@GameWebActivity, R.drawable.icon_share_qqspace), "QQ空间") {
                shareTo(ShareManager.SharePlatform.QZone)
            }
        }
        binding.setQzoneModel(qqSpace)

        val weibo = ShareModel().apply {
            setData(ContextCompat.getDrawable(this@GameWebActivity, R.drawable.icon_share_wb), "微博") {
                shareTo(ShareManager.SharePlatform.Weibo)
            }
        }
        binding.setWeiboModel(weibo)

        webview.loadUrl(url)
        webview.setWebViewClient(object : XFWebViewClient(webview) {
            // Returning true for every URL keeps all navigation inside this WebView. A URL that
            // fails UrlUtil.isValidUrl is simply dropped rather than handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (UrlUtil.isValidUrl(url)) {
                    this@GameWebActivity.webview.loadUrl(url)
                }
                return true
            }
        })
        webview.setWebChromeClient(object : XFWebChromeClient(webview) {
        })
        // Switch to sensor-based orientation after a short delay
        runDelayedOnUiThread(500L) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    private fun shareTo(platform: ShareManager.SharePlatform) {
        val toast = Toast.makeText(this, "正在准备分享内容...", Toast.LENGTH_SHORT).apply {
            show()
        }
        loadingToast = toast
        // The request always uses gameId, even when it is 0, because shareTo does not check
        // hasGameId.
        centreService.getGameShareContent(gameId).enqueue(object : JsonCallback<GameShareEntity>(GameShareEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: GameShareEntity?) {
                loadingToast?.cancel()
                // When the response has no data, the toast is still cancelled, but the panel stays
                // open and nothing is shared.
                data?.let {
                    gameWebModel.hideSharePanel()
                    // Missing title, content, URL or image fields are passed to ShareManager as
                    // empty strings.
                    ShareManager.share(this@GameWebActivity,
                            data.title ?: "", data.content ?: "",
                            data.url ?: "", data.image ?: "",
                            platform, object : PlatActionListener {
                        override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any?>?) {
                            Toast.makeText(this@GameWebActivity, "分享成功", Toast.LENGTH_SHORT).apply {
                                show()
                            }
                        }

                        // A cancelled share shows no message.
                        override fun onCancel(p0: Platform?, p1: Int) {

                        }

                        override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {
                            Toast.makeText(this@GameWebActivity, "分享失败", Toast.LENGTH_SHORT).apply {
                                show()
                            }
                        }

                    })
                }
            }

            override fun onFailure(isNetworkError: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                loadingToast?.cancel()
                // A failure whose throwable has no message shows an empty toast.
                Toast.makeText(this@GameWebActivity, t.message ?: "", Toast.LENGTH_SHORT).apply {
                    show()
                }
            }
        })
    }

    /**
     * Only ACTION_DOWN is checked. The event is always passed on to super, so a tap that closes
     * the panel still reaches the view underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val shareLayout: LinearLayout = layout_share
            val funContainer: FrameLayout = fun_container
            if (funContainer.visibility == View.VISIBLE) {
                if (!isTouchInside(shareLayout, ev)) {
                    funContainer.visibility = View.GONE
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the event's x and y with the view's on-screen bounds, with the edges counted as
     * inside. For a view at (100, 800) sized 300 by 200, a touch at (250, 900) is inside and one
     * at (50, 900) is outside.
     */
    fun isTouchInside(view: View, event: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]

        if (event.x < left || event.x > left + view.width || event.y < top || event.y > top + view.height) {
            return false
        }
        return true
    }

    override fun onResumeCallback() {
        // Hides the status and navigation bars while laying content out beneath them. Sticky
        // immersive mode brings the bars back only briefly after a swipe, and setting the flags on
        // each resume restores fullscreen after the activity returns.
        this.window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onBackPressed() {
        // Back first closes an open share panel. Only when no panel is shown does
        // GameWebModel.close run.
        if (gameWebModel.isSharePanelShown()) {
            gameWebModel.hideSharePanel()
        } else {
            gameWebModel.close()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }


}
