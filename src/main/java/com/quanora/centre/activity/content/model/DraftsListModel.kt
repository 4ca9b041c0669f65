/*
 * Turns one saved draft into bindable display values for a drafts list row and sends row clicks
 * either to the editor or to a delete callback. The init block works out every value once. Short
 * drafts get a cover image or video thumbnail plus body text, and long drafts get a cover, a title
 * and a tag-stripped body. Empty values fall back to placeholder text. Tap behaviour depends on
 * isEditDelete, and the owner performs the actual deletion through deleteListener.
 */
package com.quanora.centre.activity.content.model

import android.app.Activity
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import com.quanora.centre.R
import com.quanora.common.extend.formatDate
import com.quanora.common.model.ObservableModel
import com.quanora.user.oss.OssHelper.OssCoverHelper
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.parser.RichTextEditor
import java.util.Date

/**
 * deleteListener receives this model and the clicked view, so the owner can find and remove the
 * matching row.
 */
class DraftsListModel(val activity: Activity, val draftEditEntity: DraftEditEntity, private val deleteListener: (model: DraftsListModel, v: View) -> Unit) : ObservableModel() {

    /**
     * While true, a tap on the row counts as a delete request instead of opening the editor.
     */
    val isEditDelete = ObservableBoolean()
    val isVideoRes = ObservableBoolean()
    val imageRes = ObservableField<String>()
    /**
     * editTime is treated as epoch milliseconds and formatted once, so later edits to the entity
     * do not refresh this text.
     */
    val showTime: ObservableField<String> = ObservableField(Date(draftEditEntity.editTime).formatDate("yyyy-MM-dd HH:mm"))
    val isTrends: ObservableBoolean = ObservableBoolean(draftEditEntity.isShort)
    val title: ObservableField<String> = ObservableField()
    val content: ObservableField<String> = ObservableField()

    init {
        // Starts empty so that a short draft with no text and no cover falls through to the body
        // placeholder.
        var contentStr: String? = ""
        if (draftEditEntity.isShort) {
            //短内容，如果有图片显示图片
            val images = draftEditEntity.shortImages
            // An image takes priority over video: when both exist, only the first image is shown
            // and isVideoRes stays false.
            if (images != null && images.isNotEmpty()) {
                isVideoRes.set(false)
                imageRes.set(images[0])
            } else if (!TextUtils.isEmpty(draftEditEntity.shortVideoPath)) {
                //有视频显示视频缩略图
                isVideoRes.set(true)
                imageRes.set(OssCoverHelper.getVideoCover(draftEditEntity.shortVideoPath!!))
            }
            //动态的时候
            if (!TextUtils.isEmpty(draftEditEntity.shortContent)) {
                // Trims the text, then collapses each run of exactly three newlines into one, e.g.
                // " a\n\n\nb " becomes "a\nb". Matches do not overlap, so four newlines become
                // two.
                contentStr = draftEditEntity.shortContent!!.trim().replace("\n\n\n", "\n")
            } else {
                //没内容的时候，有封面则按类型显示视频草稿或图片草稿
                if (!TextUtils.isEmpty(imageRes.get())) {
                    contentStr = if (isVideoRes.get()) {
                        "视频草稿"
                    } else {
                        "图片草稿"
                    }
                }
            }
            if (TextUtils.isEmpty(contentStr)) {
                this.content.set("草稿正文")
            } else {
                this.content.set(contentStr)
            }
        } else {
            //长内容，如果有封面显示封面
            if (draftEditEntity.longCover != null && !draftEditEntity.longCover!!.isNull("cover")) {
                imageRes.set(draftEditEntity.longCover!!.optString("cover"))
            }
            if (TextUtils.isEmpty(draftEditEntity.longTitle)) {
                this.title.set("草稿标题")
            } else {
                this.title.set(draftEditEntity.longTitle)
            }
            if (!TextUtils.isEmpty(draftEditEntity.longContent)) {
                // Tags are removed after trimming, so content made only of "<image>x</image>"
                // becomes empty and falls back to the placeholder, while "hi\n<video>y</video>"
                // keeps its trailing newline. The lazy [\s\S]+? pattern spans line breaks and
                // stops at the first closing tag, so adjacent tags are removed one by one.
                contentStr = draftEditEntity.longContent!!.trim().replace("\n\n\n", "\n").replace("<image>([\\s\\S]+?)</image>".toRegex(),"").replace("<video>([\\s\\S]+?)</video>".toRegex(),"")
            }
            if (TextUtils.isEmpty(contentStr)) {
                this.content.set("草稿正文")
            } else {
                this.content.set(contentStr)
            }
        }
    }


    fun onRootClick(v: View) {
        if (isEditDelete.get()) {
            onDeleteClick(v)
        } else {
            // Short drafts are opened with a named argument; long drafts pass three nulls and then
            // the entity by position.
            if (draftEditEntity.isShort) {
                RichTextEditor.open(activity, draftEditEntity = draftEditEntity)
            } else {
                RichTextEditor.open(activity, null, null, null, draftEditEntity)
            }
        }
    }

    fun onRootLongClick(v: View): Boolean {
        // Tints the pressed row before handing it to the delete listener; nothing here resets the
        // tint.
        v.setBackgroundColor(v.resources.getColor(R.color.white_common_f7f7f8))
        onDeleteClick(v)
        return false
    }

    fun onDeleteClick(v: View) {
        deleteListener.invoke(this, v)
    }

}
