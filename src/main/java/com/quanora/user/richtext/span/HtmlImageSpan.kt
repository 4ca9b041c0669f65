package com.quanora.user.richtext.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.style.ImageSpan
import com.quanora.user.richtext.widget.HtmlEditText

/**
 * 编辑器里的一张图片: 本地路径、上传后的地址和上传进度. 上传中图片上盖一层半透明底色和进度.
 */
open class HtmlImageSpan(protected val view: HtmlEditText, drawable: Drawable, val path: String) :
        ImageSpan(drawable, ALIGN_BOTTOM) {

    /** 上传完成后的地址 */
    var url: String? = null
        protected set

    /** 0..100, -1 为失败 */
    var progress: Int = 0
        protected set

    protected var finished = false
    protected var removed = false
    private var spannable: Spannable? = null
    private var uploadListener: ((Boolean) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSpannable(spannable: Spannable) {
        this.spannable = spannable
    }

    /** 是否在上传: 注册时就算开始, 成功或失败后结束 */
    fun setUploadListener(listener: (Boolean) -> Unit) {
        uploadListener = listener
        listener(!finished)
    }

    fun setOnCancelListener(listener: () -> Unit) {
        cancelListener = listener
        if (removed) listener()
    }

    fun setProgress(currentSize: Long, totalSize: Long) {
        setProgress(currentSize.toFloat() * 100 / Math.max(totalSize, 1L), 100)
    }

    fun setProgress(current: Float, total: Int) {
        if (finished) return
        progress = Math.min(99, (current * 100 / Math.max(total, 1)).toInt())
        view.postInvalidate()
    }

    open fun onUploadSuccess(url: String) {
        this.url = url
        finish(100)
    }

    fun onUploadFailed() {
        finish(-1)
    }

    /** 从编辑器里删掉时停止上传 */
    fun setDeleted(deleted: Boolean) {
        removed = deleted
        if (deleted && !finished) {
            cancelListener?.invoke()
            finish(-1)
        }
    }

    fun isUploaded() = url != null

    protected fun finish(progress: Int) {
        this.progress = progress
        finished = true
        uploadListener?.invoke(false)
        view.postInvalidate()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        if (finished && progress == 100) return
        val bounds = drawable.bounds
        val transY = bottom - bounds.bottom
        this.paint.color = Color.argb(120, 0, 0, 0)
        canvas.drawRect(x, transY.toFloat(), x + bounds.right, (transY + bounds.bottom).toFloat(), this.paint)
        this.paint.color = Color.WHITE
        this.paint.textSize = paint.textSize
        this.paint.textAlign = Paint.Align.CENTER
        val label = if (progress < 0) "上传失败" else "$progress%"
        canvas.drawText(label, x + bounds.right / 2f, transY + bounds.bottom / 2f, this.paint)
    }
}
