/*
 * Holds the state of a short post editor (draft, chosen images or video, their uploaded URLs and
 * tags) and mirrors it into the activity's views. showVideo and setImages put local media on
 * screen and flip isImage or isVideo, whose overridden set methods forward each change to
 * isVideoOrImageListener. uploadVideo and uploadImages then send the local files through
 * UploadModel, writing progress and storing the returned URLs before calling result with true on
 * success, false on failure, and null when cancelled through the close icon or a negative
 * fileProgressListener value. analysisSaveEntity restores a saved draft into the views, and the
 * saveEdit* methods copy current text, media and tags back into draftEditEntity, except while a
 * restore is running.
 */
package com.quanora.user.richtext.model

import android.content.Context
import android.databinding.ObservableBoolean
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.user.R
import com.quanora.user.databinding.ActivityShortEditBinding
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichContentConverter
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.include.RichBarModel
import com.quanora.user.widget.EmojiRichEditText
import java.io.File
import kotlin.math.min

class ShortEditModel(val activity: ShortEditActivity) : RichBarModel() {

    /**
     * Replaced wholesale by analysisSaveEntity, so callers must not hold on to an earlier
     * instance.
     */
    var draftEditEntity = DraftEditEntity(true)

    private var aid: String? = null
    private var videoUrl: String? = null
    private var coverUrl: String? = null
    private var videoPath: String? = null
    private var imageButton: View? = null
    private var imageLists: MutableList<String>? = null
    private var imageUrls: MutableList<String>? = null
    private var tags: List<TagModel>? = null
    /**
     * True only for the duration of analysisSaveEntity; any saveEdit* call made in that window
     * returns early, so the draft being restored is not overwritten by its own replay.
     */
    private var isAnalysisGive = false
    /**
     * Passed as the last argument to startMultiOssTask and reset to false by removeImage.
     */
    var isRawImage = false

    init {
        hasFont.set(false)
        hasLink.set(false)
    }

    val binding: ActivityShortEditBinding
        get() = activity.binding

    val shortEdit: EmojiRichEditText
        get() = binding.rich

    fun getAid(): String? {
        return aid
    }

    fun setAid(aid: String?) {
        this.aid = aid
    }

    fun getTags(): List<TagModel>? {
        return tags
    }

    fun setTags(tags: List<TagModel>?) {
        this.tags = tags
    }

    fun getCoverUrl(): String? {
        return coverUrl
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
    }

    fun getVideoUrl(): String? {
        return videoUrl
    }

    fun setVideoUrl(videoUrl: String?) {
        this.videoUrl = videoUrl
    }

    fun getVideoPath(): String? {
        return videoPath
    }

    fun setVideoPath(videoPath: String?) {
        this.videoPath = videoPath
    }

    /**
     * Clears the local path and both remote URLs, sets progress to -1 and notifies
     * isVideoOrImageListener with (false, false).
     */
    fun removeVideo() {
        videoUrl = null
        videoPath = null
        coverUrl = null
        progress.set(-1)
        isVideo.set(false)
    }

    /**
     * Does nothing when the file is missing, leaving videoPath and isVideo untouched; the default
     * layout is looked up from the activity on every call.
     */
    fun showVideo(path: String, layout: RelativeLayout = activity.findViewById<View>(R.id.video_rv) as RelativeLayout) {
        val cacheFile = File(path)
        if (cacheFile.exists()) {
            val cover = layout.findViewById<ImageView>(R.id.video_cover)
            val closeIcon: ImageView = layout.findViewById(R.id.video_close)

            videoPath = path
            isVideo.set(true)
            cover.loadImage(OssHelper.OssCoverHelper.getVideoCover(path))

            closeIcon.setOnClickListener {
                removeVideo()
                cover.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * With no videoPath it clears video state and returns without ever calling result.
     */
    fun uploadVideo(layout: RelativeLayout, result: (isSuccess: Boolean?) -> Unit) {
        if (videoPath == null) {
            removeVideo()
            return
        }
        val cover = layout.findViewById<ImageView>(R.id.video_cover)
        val closeIcon: ImageView = layout.findViewById(R.id.video_close)
        progress.set(1)
        upload.startVideoOssTask(videoPath!!, object : UploadModel.UpLoadVideoCallBack {
            // Each start callback rebinds the close icon and fileProgressListener to the task it
            // receives, so the most recently started task, cover or video, is the one that gets
            // cancelled.
            override fun onStartVideo(task: OSSAsyncTask<*>) {
                closeIcon.setOnClickListener {
                    task.cancel()
                    removeVideo()
                    result(null)
                    cover.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // A negative value cancels the task and reports null, but unlike the close icon it
                // leaves the video state in place.
                fileProgressListener = {
                    if (it < 0) {
                        task.cancel()
                        result(null)
                    }
                }
            }

            override fun onStartCover(task: OSSAsyncTask<*>, coverPath: String) {
                closeIcon.setOnClickListener {
                    task.cancel()
                    removeVideo()
                    result(null)
                    cover.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                fileProgressListener = {
                    if (it < 0) {
                        task.cancel()
                        result(null)
                    }
                }
            }

            // Only video success reports true; onSuccessCover just stores the URL without calling
            // result.
            override fun onSuccessVideo(videoUrl: String) {
                setVideoUrl(videoUrl)
                isVideo.set(true)
                result(true)
            }

            override fun onSuccessCover(coverUrl: String) {
                setCoverUrl(coverUrl)
            }

            // the cover takes the first 10% of the progress, the video the rest (capped at 98)
            override fun onProgressVideoCallback(currentSize: Long, totalSize: Long) {
                // Example: 45 of 50 bytes gives 0.9 * 90 + 10 = 91; a finished 50 of 50 gives 100,
                // which is capped to 98.
                progress.set(Math.min(98, ((currentSize.toFloat() / totalSize) * 90 + 10).toInt()))

            }

            override fun onProgressCoverCallback(currentSize: Long, totalSize: Long) {
                // Example: 1 of 4 bytes gives 2.5, truncated to 2.
                progress.set(((currentSize.toFloat() / totalSize) * 10).toInt())
            }

            // Either failure clears the whole video, including any cover URL already stored, and
            // reports false.
            override fun onFailureVideo(serverCallbackReturnBody: String) {
                removeVideo()
                result(false)
                cover.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            override fun onFailureCover(serverCallbackReturnBody: String) {
                removeVideo()
                result(false)
                cover.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            }

        })
    }

    /**
     * One UploadModel is shared by the video and image upload paths.
     */
    private val upload by lazy { UploadModel() }

    fun getImageUrls(): List<String>? {
        return imageUrls
    }

    fun setImageUrls(imageUrls: MutableList<String>?) {
        this.imageUrls = imageUrls
    }

    fun getImageLists(): List<String>? {
        return imageLists
    }

    fun setImageLists(imageLists: MutableList<String>?) {
        this.imageLists = imageLists
    }

    fun removeImage() {
        imageLists = null
        imageUrls = null
        isRawImage = false
        progress.set(-1)
        isImage.set(false)
    }

    /**
     * Stores the caller's list itself, not a copy, so addImageView and the close icons remove
     * entries from that same list.
     */
    fun setImages(imageList: MutableList<String>, layout: FlexboxLayout = activity.findViewById<View>(R.id.images) as FlexboxLayout, addButton: ImageView = activity.findViewById<View>(R.id.image_iv) as ImageView) {
        imageLists = imageList
        addImageView(layout, addButton)
    }

    /**
     * Returns silently, without calling result, when there are no images.
     */
    fun uploadImages(result: (isSuccess: Boolean?) -> Unit) {
        if (imageLists == null || imageLists!!.isEmpty()) return
        // Starts from an empty list so a successful upload appends only this run's URLs.
        imageUrls = ArrayList()
        // The uploader gets a separate list, so close-icon removals from imageLists during the
        // upload do not change what is being sent.
        val list = mutableListOf<kotlin.String>()
        for (image in imageLists!!) {
            list.add(image)
        }
        progress.set(0)
        upload.startMultiOssTask(list, object : OssHelper.MultiUploadCallback {
            override fun onStart(task: OSSAsyncTask<*>) {
                fileProgressListener = {
                    if (it < 0) {
                        task.cancel()
                        result(null)
                    }
                }
            }

            override fun onSuccess(serverCallbackReturnBodyList: List<String>) {
                // If images were removed or cleared during the upload, the counts differ (say 3
                // uploaded, 2 left) and the URLs are dropped with a false result.
                if (imageLists == null || imageLists!!.size != serverCallbackReturnBodyList.size) {
                    imageUrls = null
                    result(false)
                    return
                }
                imageUrls?.addAll(serverCallbackReturnBodyList)
                result(true)
            }

            // Rebinds the cancel listener to the task of the next file in the batch.
            override fun onNext(task: OSSAsyncTask<*>) {
                fileProgressListener = {
                    if (it < 0) {
                        task.cancel()
                        result(null)
                    }
                }
            }

            override fun onFailure(task: OSSAsyncTask<*>?, serverCallbackReturnBody: String) {
                imageUrls = null
                result(false)
            }

            override fun onProgressCallback(task: OSSAsyncTask<*>, currentSize: Long, totalSize: Long) {
                super.onProgressCallback(task, currentSize, totalSize)
                // Example: 197 of 200 bytes gives 98.5, truncated to 98; 200 of 200 gives 100,
                // capped to 98.
                progress.set(min(98, ((currentSize.toFloat() / totalSize) * 100).toInt()))
            }

        }, isRawImage)
    }

    /**
     * Restores in a fixed order: text, then images or else video, then tags.
     */
    fun analysisSaveEntity(saveEntity: DraftEditEntity) {

        isAnalysisGive = true
        draftEditEntity = saveEntity
        // setNormalExit is the only place in this class that turns this flag back off.
        draftEditEntity.isCrashExit = true
        if (!TextUtils.isEmpty(saveEntity.shortContent)) {
            val context: Context = activity
            val builder: SpannableStringBuilder = RichContentConverter.toRichText(context, saveEntity.shortContent!!)
            val richText = activity.findViewById<View>(R.id.rich) as EmojiRichEditText
            richText.setText(builder)
            // Puts the cursor after the restored text.
            richText.setSelection(builder.length)
        }

        // Because apply returns its non-null receiver, the video branch runs only when shortImages
        // is null; an empty list is nulled here and no video is restored either.
        saveEntity.shortImages?.apply {
            if (isNotEmpty()) {
                setImages(this as MutableList<String>)
                activity.updateMediaIcons(true, true)
            } else {
                saveEntity.shortImages = null
            }
        } ?: kotlin.run {
            if (!TextUtils.isEmpty(saveEntity.shortVideoPath)) {
                val path = saveEntity.shortVideoPath as String
                val cacheFile = File(path)
                if (cacheFile.exists()) {
                    showVideo(path)
                    activity.updateMediaIcons(false, true)
                } else {
                    // A video file that no longer exists is dropped from the draft instead of
                    // being shown.
                    saveEntity.shortVideoPath = null
                }
            }
        }

        if (saveEntity.shortTagsJson != null) {
            showAddTags(RichContentConverter.toTagList(saveEntity.shortTagsJson!!))
        }
        isAnalysisGive = false
    }

    /**
     * Whitespace-only text is stored as null.
     */
    fun saveEditContent() {
        if (isAnalysisGive) return
        val content = (activity.findViewById<View>(R.id.rich) as EmojiRichEditText).text.toString()
        if (!TextUtils.isEmpty(content.trim())) {
            draftEditEntity.changeShortContent(content)
        } else {
            draftEditEntity.changeShortContent(null)
        }
    }

    fun saveEditImages() {
        if (isAnalysisGive) return
        // Decides by the isImage flag, not by whether imageLists is null.
        if (isImage.get()) {
            draftEditEntity.changeShortImage(imageLists)
        } else {
            draftEditEntity.changeShortImage(null)
        }
    }

    fun saveEditVideo() {
        if (isAnalysisGive) return
        if (isVideo.get()) {
            draftEditEntity.changeShortVideo(videoPath)
        } else {
            draftEditEntity.changeShortVideo(null)
        }
    }

    fun saveEditTag() {
        if (isAnalysisGive) return
        if (tags != null && tags!!.isNotEmpty()) {
            val array = RichContentConverter.toTagJson(tags!!)
            draftEditEntity.changeShortTags(array)
        } else {
            draftEditEntity.changeShortTags(null)
        }

    }

    /**
     * Rebuilds the layout from scratch; isImage is set before missing files are filtered out and
     * reset below if none survive.
     */
    private fun addImageView(layout: FlexboxLayout, addButton: View) {
        imageButton = addButton
        isImage.set(imageLists?.isNotEmpty() ?: false)
        layout.removeAllViews()
        val images = imageLists ?: return

        // iterate over a copy, missing files are removed from the list
        for (image in images.toList()) {
            val imageFile = File(image)
            if (imageFile.exists()) {
                layout.addView(getImageView(layout, image))
            } else {
                images.remove(image)
            }
        }
        if (images.isEmpty()) {
            isImage.set(false)
            imageLists = null
            return
        }
        // The add tile appears only below nine images: 8 images show 8 views plus the tile, 9 show
        // no tile.
        if (images.size < 9) {
            layout.addView(this.addBtView)
        }
    }

    /**
     * Example: with 9 images and no tile, closing one leaves 8 and re-adds the tile; with 1 image
     * and the tile, closing it leaves only the tile (childCount 1), so all image state is cleared.
     */
    private fun getImageView(flexboxLayout: FlexboxLayout, image: String): View {
        val root = LayoutInflater.from(flexboxLayout.context).inflate(R.layout.layout_user_rich_image, null)
        val imageView = root.findViewById<ImageView>(R.id.image)
        imageView.loadImage(image)
        val closeIcon: ImageView = root.findViewById(R.id.close)
        closeIcon.setOnClickListener {
            imageLists!!.remove(image)
            flexboxLayout.removeView(root)
            if (flexboxLayout.indexOfChild(addBtView) == -1) {
                flexboxLayout.addView(addBtView)
            } else if (flexboxLayout.childCount == 1) {
                isImage.set(false)
                imageLists = null
                flexboxLayout.removeAllViews()
            }
        }
        return root
    }

    /**
     * Built once from imageButton's context, so addImageView must have set imageButton before
     * first use; clicks are forwarded to that original add button.
     */
    private val addBtView by lazy {
        val view = LayoutInflater.from(imageButton!!.context).inflate(R.layout.layout_user_rich_add_image, null)
        view.setOnClickListener {
            imageButton!!.callOnClick()
        }
        view
    }

    /**
     * Tags are joined with "、", each shortened to fit 180 dp; an empty list gives empty text,
     * while null restores the placeholder string.
     */
    fun showAddTags(tags: List<TagModel>?) {
        this.tags = tags
        if (tags != null) {
            var tagStr = ""
            for (tag in tags) {
                if (tagStr.isNotEmpty()) {
                    tagStr += "、"
                }
                tagStr += CountFormatter.ellipsizeText(activity.findViewById<View>(R.id.add_tag) as TextView, tag.tag, dpToPx(activity, 180f).toInt())
            }
            (activity.findViewById<View>(R.id.add_tag) as TextView).text = tagStr
        } else {
            (activity.findViewById<View>(R.id.add_tag) as TextView).text = activity.getString(R.string.string_user_add_tag)
        }
    }

    /**
     * Counterpart to the flag set in analysisSaveEntity.
     */
    fun setNormalExit() {
        draftEditEntity.changeCrashExit(false)
    }

    // first argument is true when the image state changed, false when the video state changed;
    // second argument is the new state
    var isVideoOrImageListener: ((isImageChange: Boolean, value: Boolean) -> Unit)? = null

    /**
     * The listener fires on every set, even when the value does not change.
     */
    val isImage = object : ObservableBoolean() {
        override fun set(value: Boolean) {
            super.set(value)
            isVideoOrImageListener?.invoke(true, value)
        }
    }
    val isVideo = object : ObservableBoolean() {
        override fun set(value: Boolean) {
            super.set(value)
            isVideoOrImageListener?.invoke(false, value)
        }
    }
}
