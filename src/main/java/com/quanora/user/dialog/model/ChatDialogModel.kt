/*
 * Chat dialog model that offers only a report entry. Tapping that entry stores the chat user id in
 * AccountSession and saves it.
 */
package com.quanora.user.dialog.model

import android.app.Application
import android.content.Context
import com.quanora.user.R
import com.quanora.user.session.AccountSession

class ChatDialogModel(context: Context, private var userId: Long) : BaseDialogModel(context) {

    override val otherData: List<ItemModel>
        get() {
            return mutableListOf(report)
        }

    /**
     * Does not call super, so share labels do nothing here.
     */
    override fun clickItem(content: String) {
        if (content == context.getString(R.string.string_share_report)) {
            AccountSession.init(context.applicationContext as Application)
            AccountSession.put("chat_userid", userId)
            AccountSession.save()
        }
    }
}
