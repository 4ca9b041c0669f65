/*
 * View model for a face image row. addData loads the image into the bound ImageView and uses
 * localPathFace instead of the given URL whenever that path is non-empty.
 */
package com.quanora.find.topic.model.item

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.loadImage
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.R

class TopicItemFaceModel(private val activity: BaseActivity, private var init : TopicItemFaceModel.() -> Unit) : BaseTopicModel(activity, init as BaseTopicModel.() -> Unit) {
    var localPathFace : String = ""
    /**
     * Lazy, so the view is looked up once, on first read; that read must come after a binding
     * exists, or null is cached.
     */
    val face by lazy {
        binding?.root?.findViewById<ImageView>(R.id.face)
    }

    override fun setState(state: Int) {
        this.state = state
    }

    fun onFaceClick(v : View){
        if (state == MASTER_EDIT_STATE){
        }
    }

    /**
     * 有本地图片时优先使用本地图片
     */
    fun addData(face: String) {
        var faceUrl : String = face
        // Example: localPathFace "a.jpg" makes the face argument ignored in favour of the URL
        // built from "a.jpg".
        if (!TextUtils.isEmpty(localPathFace)){
            faceUrl =ImageUrlHelper.originalUrl(localPathFace)
        }
        // With no view found, no image is loaded.
        this.face?.loadImage(faceUrl)
    }
}
