/*
 * Backs the long-form rich-text editor screen. It holds the draft's title, content, tags, topics
 * and id, and reads the live title and body text from the activity's views. Image and video files
 * are inserted into the body as spans whose state is driven by upload callbacks. An image's upload
 * entity and drawable are prepared off the main thread; the span is then inserted and the upload
 * started on the UI thread. A video's cover is uploaded before the video itself, and the span's
 * progress bar is shared between the two uploads, 10 for the cover and 90 for the video.
 */
package com.quanora.user.richtext.model

import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.widget.EditText
import android.widget.Toast
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.pawegio.kandroid.runAsync
import com.pawegio.kandroid.runOnUiThread
import com.quanora.common.extend.createDrawable
import com.quanora.user.R
import com.quanora.user.databinding.LongEditBinding
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.model.include.RichBarModel
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.HtmlVideoSpan
import com.quanora.user.utils.UpLoadGlideExt
import com.quanora.user.widget.EmojiRichEditText
import kotlin.math.min

class LongEditModel(val activity: LongEditActivity) : RichBarModel() {

    /**
     * Reads through to the activity on every access, so it is only usable once the activity has
     * set its binding.
     */
    val binding: LongEditBinding
        get() = activity.binding

    var initTitle: String? = null

    var initContent: String? = null

    var tags: List<TagModel>? = null

    var topics: List<String>? = null

    var aid: String? = null

    /**
     * 话题信息，逗号分隔
     */
    fun getTopicsFormatted(): String? {
        // For example, topics ["a", "b"] gives "a,b", an empty list gives "", and null topics give
        // null.
        return topics?.joinToString(",")
    }

    /**
     * Created on the first upload and then shared by every image and video upload from this model.
     */
    private val upload: UploadModel by lazy {
        UploadModel()
    }

    /**
     * Sets flags inherited from the toolbar model: the topic, link and senior entries are switched
     * off and the computer bar is shown.
     */
    init {
        hasTopic.set(false)
        hasLink.set(false)
        hasSenior.set(false)
        showComputerBar.set(true)
    }

    /**
     * Looks the view up on each call and returns its live Editable, so changing the result changes
     * the field itself.
     */
    fun getArticleTitle(): Editable = activity.findViewById<EditText>(R.id.article_title).text

    fun getArticleContent(): Editable = activity.findViewById<EmojiRichEditText>(R.id.article_content).text

    /**
     * True only when the title and the body are both empty.
     */
    fun isEmpty() = getArticleTitle().isEmpty() && getArticleContent().isEmpty()

    fun uploadImage(path: String, edit: EmojiRichEditText = activity.findViewById(R.id.article_content)) {
        runAsync {
            // This runs inside runAsync, off the main thread, and the drawable is built from the
            // entity's upload file path.
            val entity = upload.getUploadEntity(path)
            val drawable = activity.createDrawable(UpLoadGlideExt.getPath(entity.uploadFilePath))
            // Set by insertImage's callback. Every callback uses span?, so before the span is
            // assigned the callbacks do nothing.
            var span: HtmlImageSpan? = null
            runOnUiThread {
                // The span is inserted before the task starts so that the callbacks can reach it.
                edit.insertImage(path, drawable, { span = it })
                upload.startSingleOssTask(entity, object : OssHelper.UploadCallback {
                    override fun onStart(task: OSSAsyncTask<*>) {
                        span?.setOnCancelListener {
                            //取消上传
                            task.cancel()
                        }
                    }

                    override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                        span?.onUploadSuccess(url)
                    }

                    override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                        span?.onUploadFailed()
                        Toast.makeText(edit.context, "图片上传失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onProgressCallback(task: OSSAsyncTask<*>, currentSize: Long, totalSize: Long) {
                        super.onProgressCallback(task, currentSize, totalSize)
                        span?.setProgress(currentSize, totalSize)
                    }
                })
            }
        }
    }

    fun uploadVideo(path: String, edit: EmojiRichEditText = activity.findViewById(R.id.article_content)) {
        upload.startVideoOssTask(path, object : UploadModel.UpLoadVideoCallBack {
            // State shared by the cover and video callbacks of one upload.
            var coverUrl: String? = null
            var span: HtmlVideoSpan? = null
            override fun onStartCover(task: OSSAsyncTask<*>, cover: String) {
                span?.setOnCancelListener {
                    task.cancel()
                }
                // If the cover path is empty, no span is inserted, so every later span? call does
                // nothing.
                if (cover.isNotEmpty()) {
                    edit.insertVideo(path, BitmapDrawable(cover), { span = it })
                }
            }

            override fun onSuccessCover(url: String) {
                coverUrl = url
            }

            override fun onFailureCover(resultMes: String) {
                span?.onUploadFailed()
                Toast.makeText(edit.context, "封面上传失败", Toast.LENGTH_SHORT).show()
            }

            override fun onProgressCoverCallback(currentSize: Long, totalSize: Long) {
                // The cover phase fills 0 to 10 of 100. For example, a cover that is half uploaded
                // gives 5.
                val progress = currentSize.toFloat() / totalSize * 10f
                span?.setProgress(progress, 100)
            }

            override fun onStartVideo(task: OSSAsyncTask<*>) {
                span?.setOnCancelListener {
                    task.cancel()
                }
            }

            override fun onSuccessVideo(url: String) {
                // The span is only marked successful when the cover upload has produced a
                // non-empty URL.
                coverUrl?.let {
                    if (it.isNotEmpty()) {
                        span?.onUploadSuccess(it, url)
                    }
                }
            }

            override fun onFailureVideo(resultMes: String) {
                span?.onUploadFailed()
                Toast.makeText(edit.context, "视频上传失败", Toast.LENGTH_SHORT).show()
            }

            override fun onProgressVideoCallback(currentSize: Long, totalSize: Long) {
                // The video phase fills 10 to 100 and is capped at 98. For example, halfway gives
                // 55, and a finished upload gives 100, which is shown as 98.
                val progress = currentSize.toFloat() / totalSize * 90 + 10
                span?.setProgress(min(98f, progress), 100)
            }
        })
    }
}
