/*
 * Loads one page of a single message category, chosen by the type string, and turns server
 * entities into item view models for the list. getMessageData picks the API call by type and
 * enqueues it with one of two callbacks. On success, each callback updates the shared pageInfo,
 * maps the list, passes it to the caller and then records the type in InfoLimits. A null entity or
 * a failed call is reported as null. Remind, comment, praise and forward pages become adapter
 * wrappers that carry an avatar face model, while notify pages are plain MessageItemDetailModel
 * items.
 */
package com.quanora.message.model

import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.formatDate
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.message.R
import com.quanora.message.entity.MessageEntity
import com.quanora.message.entity.NotifyEntity
import com.quanora.message.service.MessageApiService
import com.quanora.message.BR
import com.quanora.user.face.UserFaceModel
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.message.MessageCode
import com.quanora.user.network.JsonCallback
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.Date

/**
 * describe:消息（通知）列表
 */
class MessageDetailModel(val type: String) : ObservableModel() {

    /**
     * Shared by both callbacks. Each successful page overwrites its page and total-page values, so
     * it reflects the most recently returned page.
     */
    val pageInfo by lazy { PageInfo() }

    val service by lazy { MessageApiService.create() }

    /**
     * Builds 11 local sample rows without any request, since 0..10 is inclusive. Notify rows get
     * dated notification cards. Other types get nickname rows whose praise flag is true only for
     * the praise type. Row 0 gets a detail line in both branches, and for non-notify types only
     * row 1 gets a card image.
     */
    fun getTestData(): List<MessageItemDetailModel> {
        return (0..10).map {
            MessageItemDetailModel().apply {

                if (type == MessageType.NOTIFY.type) {
                    cardTitle.set("认证通知")
                    cardContent.set("你快来看看，这个是你要看的内容，你快来看看，\n个是你要看的内容你快来看看，这个是你要看的\n内容你快来看看，这个是你要看的内容你快来看看\n这个是你要看的内容你快来看看......")
                    time.set(Date().formatDate("MM月dd日HH:mm"))
                    if (it == 0) {
                        cardDetail.set("手机版大逃杀游戏，猎杀敌人，今晚吃鸡")
                    }
                    cardImage.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
                } else {
                    praise.set(type == MessageType.PRAISE.type)
                    nick.set("测试用户${it + 1}")
                    summary.set("测试@xxx的摘要[图片][图片]")
                    time.set(Date().formatDate("MM-dd  HH:mm"))
                    cardTitle.set("@测试用户")
                    cardContent.set("手机版大逃杀游戏，猎杀敌人，今晚吃鸡")
                    if (it == 0) {
                        cardDetail.set("手机版大逃杀游戏，猎杀敌人，今晚吃鸡")
                    }
                    if (it == 1) {
                        cardImage.set("http://h.hiphotos.baidu.com/image/pic/item/dc54564e9258d109d453a978d858ccbf6d814d43.jpg")
                    }
                }
            }
        }
    }

    //分页获取 消息列表
    fun getMessageData(page: Int, result: (List<Any>?) -> Unit) {
        // Every branch asks for a pageSize of 10. A type that matches none of the five branches
        // enqueues nothing, so result is never called.
        when (type) {
            MessageType.REMIND.type -> {
                service.remindList(mapOf("page" to page, "pageSize" to 10).toRequestBody()).enqueue(getMessageCallBack(result))
            }
            MessageType.COMMENT.type -> {
                service.commentList(mapOf("page" to page, "pageSize" to 10).toRequestBody()).enqueue(getMessageCallBack(result))
            }
            MessageType.PRAISE.type -> {
                service.praiseList(mapOf("page" to page, "pageSize" to 10).toRequestBody()).enqueue(getMessageCallBack(result))
            }
            MessageType.FORWARD.type -> {
                service.forwardList(mapOf("page" to page, "pageSize" to 10).toRequestBody()).enqueue(getMessageCallBack(result))
            }
            // Notify uses its own entity and callback, which yield bare item models instead of
            // adapter wrappers.
            MessageType.NOTIFY.type -> {
                service.notifyList(mapOf("page" to page, "pageSize" to 10).toRequestBody()).enqueue(getNotifyCallBack(result))
            }
        }
    }

    private fun getMessageCallBack(result: (List<Any>?) -> Unit): JsonCallback<MessageEntity> {
        return object : JsonCallback<MessageEntity>(MessageEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: MessageEntity?) {
                // A null parsed entity is reported as null, exactly like a failure, so the caller
                // cannot tell the two apart.
                if (entity == null) {
                    result(null)
                    return
                }
                // Page info is set before result runs, so the caller can read the new page state
                // inside its callback.
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                // Each message becomes a MultiItemModel for item_message_detail, with the item
                // bound under BR.itemModel and the operator's face model added as an extra binding
                // variable.
                result(entity.list.map {
                    val model = MessageItemDetailModel(messageEntity = it)
                    model.praise.set(type == MessageType.PRAISE.type)
                    model.nick.set(it.operator.nickname)
                    model.summary.set(it.infoContent)
                    model.time.set(Date(it.gmtCreate).formatDate("MM-dd  HH:mm"))
                    // The card describes the original article: its author's nickname, its summary
                    // and a thumbnail of its image.
                    model.cardTitle.set("@${it.originArticleMessage.nickname}")
                    model.cardContent.set(it.originArticleMessage.summary)
                    model.cardImage.set(ImageUrlHelper.thumbnailUrl(it.originArticleMessage.imageUrl))
                    UniversalAdapter.MultiItemModel(R.layout.item_message_detail, BR.itemModel, model).apply {
                        variableIds.add(Pair(BR.faceModel, UserFaceModel().apply {
                            setUserInfo(it.operator.avatar, it.operator.userGroupType, it.operator.userId.toString())
                        }))
                    }
                })
                // Runs only after a non-null success, and only after the caller has already
                // received the list.
                InfoLimits.record(type)
            }

            override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // The parent handling runs first, and then the caller gets null whether or not the
                // call was canceled.
                super.onFailure(canceled, code, call, t)
                result(null)
            }
        }
    }

    private fun getNotifyCallBack(result: (List<Any>?) -> Unit): JsonCallback<NotifyEntity> {
        return object : JsonCallback<NotifyEntity>(NotifyEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: NotifyEntity?) {
                if (entity == null) {
                    result(null)
                    return
                }
                pageInfo.setPageInfo(entity.page, entity.totalPage)
                result(entity.list.map {
                    val model = MessageItemDetailModel(notifyEntity = it)
                    model.cardTitle.set(it.infoType)
                    model.cardContent.set(it.content)
                    // This date pattern differs from the one used for message rows.
                    model.time.set(Date(it.gmtCreate).formatDate("MM月dd日  HH:mm"))
                    model.cardImage.set(ImageUrlHelper.thumbnailUrl(it.icon))
                    val code = it.msgCode
                    // Only these five codes set the "hasDetail" marker. Any other code leaves
                    // cardDetail unset, so it stays null.
                    if (code == MessageCode.Code.likeCode() ||
                            code == MessageCode.Code.replyCode() ||
                            code == MessageCode.Code.followCode() ||
                            code == MessageCode.Code.mentionCode() ||
                            code == MessageCode.Code.quoteCode()) {
                        model.cardDetail.set("hasDetail")
                    }
                    model
                })
                InfoLimits.record(type)
            }

            override fun onFailure(canceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(canceled, code, call, t)
                result(null)
            }
        }
    }

}
