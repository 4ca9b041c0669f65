/*
 * Gives video feed items an observable video address and an observable cover for data binding. Its
 * default methods fill both fields, scale a view, and open the player, asking for confirmation
 * first when the device is not on wifi.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.listener.ConfirmListener
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.gsyvideoplayer.GsyVideoActivity
import com.quanora.common.util.NetworkUtils2

interface VideoFields {
    val videoUrl: ObservableField<String>
    val videoCover: ObservableField<String>

    /**
     * Either value may be null, and each one is passed straight to its own field.
     */
    fun setVideoFieldValue(videoCover: String?, videoUrl: String?) {
        this.videoCover.set(videoCover)
        this.videoUrl.set(videoUrl)
    }


    /**
     * 设置图的缩放比例
     */
    fun setVideoScale(view: View): String {
        TimeFormatter.applyScale(view)
        return ""
    }

    fun playVideo(v: View) {
        // Only the exact type string "wifi" skips the dialog.
        if ((NetworkUtils2.getNetworkType() == "wifi")) {
            GsyVideoActivity.launch(videoUrl.get())
        } else
            ConfirmDialog(v.context, "不在wifi下,是否继续播放", object : ConfirmListener {
                override fun onSure() {
                    GsyVideoActivity.launch(videoUrl.get())
                }

                override fun onCancel() {
                    TODO("not implemented")
                }
            }).show()
    }

}
