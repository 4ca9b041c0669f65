/*
 * Adds deletion to the list header. The close button asks for confirmation, then sends a delete
 * request for the article. On success it drops the article from BoutiqueManager, posts
 * ArticleDeletedEvent, and removes this header's Epoxy model from the adapter along with the
 * models after it, up to the first ContentItem. On failure it shows a toast.
 */
package com.quanora.home.activity.content.model.list

import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.home.event.ArticleDeletedEvent
import com.quanora.home.activity.content.item.list.ContentItem
import com.quanora.home.entity.Data
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.network.JsonCallback2
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 *@FileName com.quanora.home.activity.content.model.list.DeleteableListHeadModel
 */
/**
 * [activity] 安全activity
 * [adapter] epoxyadapter
 */
open class DeleteableListHeadModel(val activity: SafeActivity, val adapter: BaseLoadDataAdapter, data: Data, isCanAttention: Boolean = false, isHideTime: Boolean = false)
    : ListHeadModel(data,"",isCanAttention,isHideTime,true) {
    /**
     * Reached through ListHeadModel.onClickClose(View) once the close icon is tapped; cancelling
     * the dialog does nothing.
     */
    override fun onClickClose() {
        ConfirmDialog3(activity, "是否删除内容", "确认", "取消", object : ConfirmListener {
            override fun onCancel() {

            }

            override fun onSure() {
                // The progress dialog opened here is dismissed in both callbacks, so every outcome
                // of the request closes it.
                activity.dialogManager.show()
                service.deleteMyArticle(data.articleId).enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, info: String?) {
                        activity.dialogManager.dismiss()
                        BoutiqueManager.removeArticle(data.articleId)
                        EventBus.getDefault().post(ArticleDeletedEvent(data.articleId))
                        // With no attached model (never attached, or already detached), nothing is
                        // removed from the adapter, though the manager update and event above
                        // still happen.
                        epoxyModel?.let {
                            var i = -1
                            // Starting at this head's own model, each model is removed. The
                            // first ContentItemModel found stops the loop, and the return leaves
                            // onSuccess entirely.
                            adapter.models.forEachIndexed { index, m ->
                                if (m == it) {
                                    i = index
                                }
                                // i stays -1 until this head's own model is met, so models before
                                // it survive. For example, [A, Head, Sub, Content, B] loses Head,
                                // Sub and Content and keeps A and B.
                                if (i >= 0) {
                                    if (m is ContentItem) {
                                        adapter.removeModel(m)
                                        return
                                    } else {
                                        adapter.removeModel(m)
                                    }
                                }
                            }
                        }
                    }

                    // The adapter and BoutiqueManager are left as they were, so the article stays
                    // listed.
                    override fun onFailure(rawResult: Boolean, httpCode: Int, call: Call<ResponseBody>, t: Throwable) {
                        activity.dialogManager.dismiss()
                        activity.toastManager.show("删除失败")
                    }
                })
            }

        }).show()

    }

    override fun onAttentioned() {
    }

}
