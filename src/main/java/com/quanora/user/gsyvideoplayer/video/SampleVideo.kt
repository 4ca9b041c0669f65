/*
 * A StandardGSYVideoPlayer that takes a list of sources, plays the first one, and shows that
 * source's cover over the player until playback starts. setUp copies the list, loads the cover
 * with Glide or hides it when thumbUrl is empty, then passes the first url to the inherited setUp.
 * startPlayLogic hides the cover before starting playback.
 */
package com.quanora.user.gsyvideoplayer.video

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.quanora.user.gsyvideoplayer.model.SwitchVideoModel

/**
 * 可切换视频源的播放器: plays the first source of the list, its cover shown until playback starts
 */
class SampleVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : StandardGSYVideoPlayer(context, attrs) {

    private val urlList = ArrayList<SwitchVideoModel>()

    val coverImage: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = View.GONE
    }

    init {
        // Index 1 places the cover just above the player's first child, full size and centred.
        addView(coverImage, 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setUp(url: List<SwitchVideoModel>, cacheWithPlay: Boolean, title: String): Boolean {
        urlList.clear()
        urlList.addAll(url)
        // An empty list returns false before the cover or the player is touched, so the previous
        // cover state stays as it was.
        val first = urlList.firstOrNull() ?: return false
        if (!TextUtils.isEmpty(first.thumbUrl)) {
            coverImage.visibility = View.VISIBLE
            Glide.with(context).load(first.thumbUrl).into(coverImage)
        } else {
            coverImage.visibility = View.GONE
        }
        return setUp(first.url, cacheWithPlay, title)
    }

    override fun startPlayLogic() {
        coverImage.visibility = View.GONE
        super.startPlayLogic()
    }
}
