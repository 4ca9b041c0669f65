package com.quanora.user.richtext.parser

import android.app.Activity
import android.text.Editable
import android.widget.Toast
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.setEditable
import com.quanora.user.R
import com.quanora.user.richtext.activity.LongEditActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.LongEditModel
import com.quanora.user.richtext.model.ShortEditModel
import com.quanora.user.richtext.service.EditApiServiceImpl
import com.quanora.user.widget.EmojiRichEditText

/**
 * 打开编辑器并发布: 文章编辑器(可带话题、标题、内容), 或者打开草稿(动态草稿用动态编辑器).
 * 发布成功后删掉草稿.
 */
object RichTextEditor {

    fun open(activity: Activity, topics: Array<out String?>? = null, title: String? = null, content: String? = null,
             draftEditEntity: DraftEditEntity? = null) {
        if (draftEditEntity != null && draftEditEntity.isShort) {
            ShortEditActivity.open(null, null, draftEditEntity = draftEditEntity,
                    onExit = { _, text, shortModel, _ -> publishShort(text, shortModel) })
            return
        }
        LongEditActivity.open(topics?.filterNotNull()?.toTypedArray(), title, content, draftEditEntity, onPublish = { _, id, _, longModel ->
            if (longModel != null) publishLong(id ?: -1, longModel)
        })
    }

    internal fun publishShort(text: Editable, shortModel: ShortEditModel) {
        val draftId = shortModel.draftEditEntity.id
        EditApiServiceImpl.postShortEdit(text, shortModel, { success, message ->
            if (success) {
                DraftManager.DraftStore.removeDraft(draftId)
                toast(R.string.string_user_publish_success)
            } else {
                shortModel.progress.set(-1)
                shortModel.activity.updateSubmitColor(true)
                toast(message)
            }
        })
    }

    private fun publishLong(id: Long, longModel: LongEditModel) {
        EditApiServiceImpl.postLongEdit(id, longModel.getArticleTitle().toString(), longModel.getArticleContent(), longModel, { success, message ->
            if (success) {
                DraftManager.DraftStore.removeDraft(id)
                toast(R.string.string_user_publish_success)
            } else {
                longModel.activity.findViewById<EmojiRichEditText>(R.id.article_content).setEditable(true)
                toast(message)
            }
        })
    }

    private fun toast(message: Any?) {
        val context = AppContextHolder.getContext()
        val text = when (message) {
            is Int -> context.getString(message)
            is String -> message
            else -> context.getString(R.string.string_user_publish_failed)
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
