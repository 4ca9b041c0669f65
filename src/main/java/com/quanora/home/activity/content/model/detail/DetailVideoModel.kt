/*
 * Exposes the cover thumbnail and video URL for binding and starts GsyVideoActivity on tap, asking
 * for confirmation first when NetworkUtils2 does not report wifi.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.app.AppContextHolder
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.entity.DetailEntity
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.gsyvideoplayer.GsyVideoActivity
import com.quanora.common.util.NetworkUtils2

class DetailVideoModel(val activity:SafeActivity,val detail: DetailEntity):ObservableModel() {
    val cover: ObservableField<String> by lazy { ObservableField(ImageUrlHelper.thumbnailUrl(detail.cover)) }
    val video: ObservableField<String> by lazy { ObservableField(detail.video) }

    fun onClickVideo(v:View){
        // Any network type other than the exact string "wifi" goes through the dialog, which asks
        // whether to keep playing off wifi; cancelling does nothing.
        if ((NetworkUtils2.getNetworkType() == "wifi")) {
            GsyVideoActivity.launch(detail.video)
        } else {
            ConfirmDialog(activity, "不在wifi下,是否继续播放", object : ConfirmListener{
                override fun onSure() {
                    GsyVideoActivity.launch(detail.video)
                }

                override fun onCancel() {
                }

            }).show()
        }
    }
}
