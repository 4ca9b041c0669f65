/*
 * Share dialog for an article that lists five share platforms, a report item and, depending on
 * flags, manage and delete items. clickItem matches the tapped label against string resources.
 * Report stores the article id in AccountSession before opening feedback, manage and delete call
 * the constructor callbacks, and unmatched labels go to the base handling.
 */
package com.quanora.user.dialog.model

import android.app.Application
import android.content.Context

import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.user.R
import com.quanora.user.session.AccountSession

class ShareCommandModel(context: Context, private val articleId: String, val isShowManage : Boolean,
                        val isOwner: Boolean, val onClickDeleteListener: () -> Unit,
                        val onClickManagerItemlistener : ()->Unit,val onClickDeleteItemlistener : ()->Unit,entity: RecommendEntity? = null) : BaseDialogModel(context, entity) {
    override val shareData: List<ItemModel> get() {
        return listOf(winXin, winXinZone, weibo, QQ, QQZone)
    }

    /**
     * Items are added in the order report, manager, delete. For example, isShowManage true and
     * isOwner false gives report then manager, because delete is added only for the owner.
     */
    override val otherData: List<ItemModel> get() {
        val list = arrayListOf<ItemModel>(report)
        if(isShowManage){
            list.add(manager)
        }
        if(isOwner){
            list.add(delete)
        }
        return list
    }

    override fun clickItem(content: String) {
        if(content == context.getString(R.string.string_share_collection)){

        }else if(content == context.getString(R.string.string_share_no_interest)){

        }else if(content == context.getString(R.string.string_share_report)){
            // init runs on each report click with the application context, before put and
            // openFeedback.
            AccountSession.init(context.applicationContext as Application)
            AccountSession.put("articleId", articleId)
            AccountSession.openFeedback()
        }else if(content == context.getString(R.string.string_share_manager)){
            onClickManagerItemlistener()
        }else if(content == context.getString(R.string.string_topic_delete)){
            onClickDeleteItemlistener()
        }else{
            super.clickItem(content)
        }
    }
}
