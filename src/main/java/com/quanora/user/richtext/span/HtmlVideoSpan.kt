package com.quanora.user.richtext.span

import android.graphics.drawable.Drawable
import com.quanora.user.richtext.widget.HtmlEditText

/**
 * 编辑器里的一段视频: 以封面显示, 上传完成后有封面和视频两个地址.
 */
class HtmlVideoSpan(view: HtmlEditText, drawable: Drawable, path: String) : HtmlImageSpan(view, drawable, path) {

    var coverUrl: String? = null
        private set

    val videoUrl: String?
        get() = url

    fun onUploadSuccess(coverUrl: String, videoUrl: String) {
        this.coverUrl = coverUrl
        onUploadSuccess(videoUrl)
    }
}
