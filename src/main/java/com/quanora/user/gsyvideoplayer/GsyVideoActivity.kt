/*
 * A full-screen video player screen, opened through ARouter at /user/player_acitivity, that plays
 * one video URL with an optional thumbnail. launch builds the route with the video_url and
 * thumb_url extras, and onCreate reads them into a one-entry list of SwitchVideoModel. The screen
 * finishes at once when no URL arrived. setupPlayer hands the list to the video_player view,
 * connects OrientationUtils to the fullscreen button, and starts playback either directly or after
 * the shared-element enter transition ends. Pause, resume and destroy are passed on to the player;
 * back first leaves fullscreen, then releases all videos and closes.
 */
package com.quanora.user.gsyvideoplayer

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewCompat
import android.text.TextUtils
import android.transition.Transition
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.quanora.common.activity.BaseActivity
import com.quanora.user.R
import com.quanora.user.gsyvideoplayer.listener.TransitionListenerAdapter
import com.quanora.user.gsyvideoplayer.model.SwitchVideoModel
import kotlinx.android.synthetic.main.activity_palyer.*

@Route(path = "/user/player_acitivity")
class GsyVideoActivity : BaseActivity() {

    // 横竖屏切换类，播放开始即改变屏幕方向跟随着旋转
    private var orientationUtils: OrientationUtils? = null

    // Selects the shared-element path in both startPlayback and onBackPressed; when false,
    // playback starts immediately and back finishes the screen after a delay.
    private var sharedElementEnabled : Boolean = false

    private var sharedElementEnterTransition: Transition? = null

    private val imageTransitionName = "IMG_TRANSITION"
    private val transitionName = "TRANSITION"

    // These keys must match the extra names that launch writes.
    private val videoUrlKey = "video_url"
    private val thumbUrlKey = "thumb_url"

    companion object {

        fun launch(videoUrl: String? = null, thumbUrl: String? = null) {
            // A null or empty URL opens nothing.
            if(!TextUtils.isEmpty(videoUrl)) {
                val postCard = ARouter.getInstance().build("/user/player_acitivity").withTransition(R.anim.activity_in, R.anim.activity_out)
                        .withString("video_url", videoUrl)
                // When no thumbnail is given, the extra is left out, and addVideoFromIntent then
                // passes null as the thumbnail.
                if(null != thumbUrl) postCard.withString("thumb_url", thumbUrl)
                postCard.navigation()
            }
        }
    }

    private val list: MutableList<SwitchVideoModel> by lazy {
        ArrayList<SwitchVideoModel>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palyer)

        addVideoFromIntent()
        // With no video URL there is nothing to play, so the screen closes before the player is
        // set up.
        if(list.isEmpty()) {
            finish()
            return
        }

        setupPlayer()
    }

    private fun addVideoFromIntent() {
        val videoUrl = intent.getStringExtra(videoUrlKey)
        if(null != videoUrl) {
            val thumbUrl = intent.getStringExtra(thumbUrlKey)
            val videoModel = SwitchVideoModel("普通", videoUrl, thumbUrl)
            list.add(videoModel)
        }
    }

    private fun setupPlayer() {
        video_player.setUp(list, true, "")
        video_player.titleTextView?.visibility = View.VISIBLE
        video_player.backButton?.visibility = View.VISIBLE

        //增加旋转
        orientationUtils = OrientationUtils(this, video_player)
        //设置旋转
        video_player.fullscreenButton?.setOnClickListener { orientationUtils?.resolveByClick() }
        //是否可以滑动调整
        video_player.setIsTouchWiget(true)
        //设置返回按键功能
        video_player.backButton?.setOnClickListener { onBackPressed() }

        startPlayback()
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onDestroy() {
        super.onDestroy()
        // The orientation listener is released before all players are released.
        orientationUtils?.releaseListener()
        GSYVideoManager.releaseAllVideos()
    }


    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils?.getScreenType() == 0) {
            video_player.getFullscreenButton()?.performClick()
            return
        }
        // Callbacks are cleared before release, so the closing screen gets no further player
        // callbacks.
        video_player.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        if (this.sharedElementEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed()
        } else {
            // After a 500 ms delay the screen finishes with a fade in place of the default exit
            // animation.
            Handler().postDelayed({
                finish()
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }, 500)
        }
    }

    private fun startPlayback() {
        if (this.sharedElementEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held while the transition name and the end listener are set,
            // then resumed, so playback starts from onTransitionEnd instead of here.
            this.postponeEnterTransition()
            ViewCompat.setTransitionName(video_player, imageTransitionName)
            this.setupSharedElementTransition()
            this.startPostponedEnterTransition()
        } else {
            video_player.startPlayLogic()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupSharedElementTransition(): Boolean {
        val window = window
        this.sharedElementEnterTransition = window.sharedElementEnterTransition
        if (this.sharedElementEnterTransition != null) {
            sharedElementEnterTransition?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    video_player.startPlayLogic()
                    // The listener removes itself, so playback is started only once per
                    // transition.
                    transition.removeListener(this)
                }
            })

            return true
        } else {
            return false
        }
    }

}
