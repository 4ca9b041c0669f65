/*
 * Dialog for a topic page with only a report item. Reporting stores the topic id and the user id
 * in AccountSession before opening feedback.
 */
package com.quanora.user.dialog.model

import android.app.Application
import android.content.Context

import com.quanora.user.R
import com.quanora.user.session.AccountSession

class ShareTopicMainModel(context: Context, private val topicId: String, private val userId: Long): BaseDialogModel(context){
    override val otherData: List<ItemModel> get() {
        return listOf(report)
    }

    /**
     * Labels other than report are not passed to super.clickItem.
     */
    override fun clickItem(content: String) {
        if(content == context.getString(R.string.string_share_report)){
            // Both topicId and userId are added before reporting.
            AccountSession.init(context.applicationContext as Application)
            AccountSession.put("topicId", topicId)
            AccountSession.put("userId", userId)
            AccountSession.openFeedback()
        }
    }
}
