/*
 * Comment dialog model that offers only a report entry. Tapping that entry stores the comment id
 * under CommentId in AccountSession and saves it.
 */
package com.quanora.user.dialog.model

import android.app.Application
import android.content.Context
import com.quanora.user.R
import com.quanora.user.session.AccountSession

class CommentReportModel(context: Context, private var commentId: String) : BaseDialogModel(context) {
    override val otherData: List<ItemModel>
        get() {
            return mutableListOf(report)
        }

    /**
     * init runs with the application context before put and save, on every tap.
     */
    override fun clickItem(content: String) {
        if (content == context.getString(R.string.string_share_report)) {
            AccountSession.init(context.applicationContext as Application)
            AccountSession.put("CommentId", commentId)
            AccountSession.save()
        }
    }
}
