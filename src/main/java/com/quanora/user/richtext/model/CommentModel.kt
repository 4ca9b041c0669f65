/*
 * Backs the comment editor: it holds up to three picked images, shows them as thumbnails in a
 * FlexboxLayout followed by an add button, and uploads them to OSS. The RichBarModel flags for
 * video, link, topic, senior mode and the computer bar are switched off at construction, which
 * leaves text and images. imageLists holds the local picks shown on screen, imageUrls collects the
 * uploaded addresses, and the inherited progress field carries the upload percentage to the view.
 * Toggling amplification notifies amplificationListener and changes which EditText commentEdit
 * returns.
 */
package com.quanora.user.richtext.model

import android.databinding.ObservableBoolean
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.extend.loadImage
import com.quanora.user.R
import com.quanora.user.databinding.ActivityCommentEditBinding
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.model.include.RichBarModel
import com.quanora.user.widget.EmojiRichEditText

class CommentModel(val activity: CommentEditActivity) : RichBarModel() {

    var imageLists: MutableList<String>? = null
    var imageUrls: MutableList<String>? = null
    var amplificationListener : ((Boolean) -> Unit)? = null
    /**
     * Overriding set lets the listener react to every change, including changes made through data
     * binding.
     */
    val amplification: ObservableBoolean = object : ObservableBoolean() {
        override fun set(value: Boolean) {
            super.set(value)
            amplificationListener?.invoke(value)
        }
    }
    private val upload: UploadModel by lazy { UploadModel() }
    var isRawImage = false
    private var imageButton: View? = null
    init {
        hasVideo.set(false)
        hasLink.set(false)
        hasTopic.set(false)
        hasSenior.set(false)
        showComputerBar.set(false)
    }

    val binding: ActivityCommentEditBinding
        get() = activity.binding
    //根据是否放大,切换EditText
    val commentEdit: EmojiRichEditText
        get() = when (amplification.get()) {
            true -> binding.editBig
            else -> binding.editSmall
        }

    /**
     * Returns to the no-image state, with a progress of -1 standing for no upload in progress.
     */
    fun removeImage() {
        imageUrls = null
        imageLists = null
        isRawImage = false
        progress.set(-1)
        isImage.set(false)
    }

    fun setImages(images: FlexboxLayout, image_iv: ImageView, imageLists: MutableList<String>?) {
        this.imageLists = imageLists
        addImageView(images, image_iv)
    }

    /**
     * Uploads a copy of imageLists, so removing a thumbnail mid-upload does not alter the batch.
     * Each time a file starts, fileProgressListener is rebound to that file's task, so a negative
     * progress value cancels the current task and reports null. On success the returned urls are
     * appended to imageUrls, which was reset to an empty list just before the upload.
     */
    fun uploadImages(result: (Boolean?) -> Unit) {
        if (imageLists != null && imageLists!!.isNotEmpty()) {
            imageUrls = kotlin.collections.ArrayList<String>()
            val images = kotlin.collections.ArrayList<String>()
            imageLists?.forEach { images.add(it) }

            upload.startMultiOssTask(images, object : OssHelper.MultiUploadCallback {
                override fun onStart(task: OSSAsyncTask<*>) {
                    fileProgressListener = {
                        if (it < 0) {
                            task.cancel()
                            result(null)
                        }
                    }
                }

                override fun onNext(task: OSSAsyncTask<*>) {
                    fileProgressListener = {
                        if (it < 0) {
                            task.cancel()
                            result(null)
                        }
                    }
                }

                override fun onSuccess(urls: List<String>) {
                    imageUrls?.addAll(urls)
                    result(true)
                }

                override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                    imageUrls = null
                    result(false)
                }

                override fun onProgressCallback(task: OSSAsyncTask<*>, l: Long, l1: Long) {
                    super.onProgressCallback(task, l, l1)
                    // Capped at 98 so the bar does not read complete before onSuccess. For
                    // example, 150 of 200 bytes gives 75, while 200 of 200 gives 100, shown as 98.
                    progress.set(Math.min(98, (l / l1.toFloat() * 100).toInt()))
                }
            }, isRawImage)

        }
    }

    /**
     * The add button is appended only while fewer than three images are shown, so two images give
     * three children.
     */
    private fun addImageView(layout1: FlexboxLayout, imageButton: View) {
        this.imageButton = imageButton
        isImage.set(imageLists?.isNotEmpty()?:false)
        layout1.removeAllViews()
        imageLists?.forEach { layout1.addView(getImageView(layout1, it)) }

        if (imageLists != null && imageLists!!.size < 3) {
            layout1.addView(addBtView)
        }
    }

    /**
     * Inflated once with imageButton's context, so addImageView must have stored imageButton
     * before the first use. A click is forwarded to imageButton.
     */
    private val addBtView: View by lazy {
        val view: View = LayoutInflater.from(imageButton!!.context).inflate(R.layout.layout_user_rich_add_image, null)
        view.setOnClickListener { imageButton!!.callOnClick() }
        view
    }

    private fun getImageView(flexboxLayout: FlexboxLayout, image: String): View {

        val view: View = LayoutInflater.from(flexboxLayout.context).inflate(R.layout.layout_user_rich_image, null)
        val imageView: ImageView = view.findViewById(R.id.image) as ImageView
        imageView.loadImage(image)

        val close: ImageView = view.findViewById(R.id.close) as ImageView
        // After a thumbnail is removed, the add button is restored if it was hidden because three
        // images were shown. Otherwise, when only the add button remains, the list is dropped and
        // the layout is cleared.
        close.setOnClickListener {
            imageLists!!.remove(image)
            flexboxLayout.removeView(view)
            if (flexboxLayout.indexOfChild(addBtView) == -1) {
                flexboxLayout.addView(addBtView)
            } else if (flexboxLayout.childCount == 1) {
                isImage.set(false)
                imageLists = null
                flexboxLayout.removeAllViews()
            }
        }
        return view
    }

    val isImage: ObservableBoolean = ObservableBoolean()
}
