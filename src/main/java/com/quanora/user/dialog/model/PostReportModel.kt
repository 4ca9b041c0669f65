/*
 * Dialog for a post whose only extra item is report. Tapping it stores postId under the key PostId
 * in AccountSession and then opens feedback.
 */
package com.quanora.user.dialog.model

import android.app.Application
import android.content.Context

import com.quanora.user.R
import com.quanora.user.session.AccountSession

class PostReportModel(context: Context, private val postId: String): BaseDialogModel(context) {
    override val otherData: List<ItemModel> get() {
        return listOf(report)
    }

    /**
     * Labels other than report are not passed to super.clickItem.
     */
    override fun clickItem(content: String) {
        if(content == context.getString(R.string.string_share_report)){
            AccountSession.init(context.applicationContext as Application)
            AccountSession.put("PostId", postId)
            AccountSession.openFeedback()
        }
    }
}
