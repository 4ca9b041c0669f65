/*
 * Dialog with no extra items whose clickItem sends the report label straight to ReportActivity.
 */
package com.quanora.user.dialog.model

import android.content.Context

import com.quanora.user.R
import com.quanora.user.login.report.ReportActivity

class MoreModel(context: Context): BaseDialogModel(context){
    override val otherData: List<ItemModel> get() {
        return arrayListOf()
    }

    override fun clickItem(content: String) {
        if(content == context.getString(R.string.string_message_shield) || content ==  context.getString(R.string.string_message_blacklist)){

        }else if(content == context.getString(R.string.string_share_report)){
            // No id is passed along, unlike the session-based report used by the other dialogs
            // here.
            ReportActivity.navigate()
        }else{
            // Any label not matched above goes to the base dialog handling.
            super.clickItem(content)
        }
    }
}
