/*
 * Wraps one text letter for a data-bound chat row and exposes its send status as an observable
 * field: 0 while pending, 1 after success, -1 after failure. Sending goes through
 * MessageApiService. The callback then either writes the server's id, time and status 1 into the
 * DAO row and the entity, or sets status -1. Retry first moves the letter after the receiver's
 * newest stored letter, then resends.
 */
package com.quanora.message.chat.model

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.databinding.ObservableField
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.message.activity.ChatUserActivity
import com.quanora.message.chat.db.LetterDao
import com.quanora.message.chat.entity.LetterEntity
import com.quanora.message.chat.entity.SendLetterEntity
import com.quanora.message.service.MessageApiService
import com.quanora.user.event.ChatLetterEntity
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * 单条信件文字信息体
 **/
class LetterTextModel(private val chatUserActivity: ChatUserActivity, val letter: LetterEntity) : ObservableModel() {

    /**
     * Starts from the entity's status, or 0 when that is null. Every later change sets this field,
     * the entity and the DAO row together.
     */
    val status: ObservableField<Long> by lazy { ObservableField(letter.status ?: 0) }

    val time: ObservableField<String> by lazy { ObservableField("") }

    private val mMessageService: MessageApiService by lazy {
        MessageApiService.create()
    }

    /**
     * Copies the content to the clipboard under an empty label and shows a toast. It always
     * returns true.
     */
    fun onClickCopy(v: View): Boolean {

        val clipboardManager = AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.primaryClip = ClipData.newPlainText("", letter.content)
        chatUserActivity.toastManager.show("已复制到剪贴板")
        return true

    }

    /**
     * Opens the user page, passing the sender's id as a string.
     */
    fun onClickUser(v: View) {
        ARouter.getInstance().build("/centre/new_user_activity")
                .withString("userId", letter.sender.userId.toString())
                .navigation()
    }

    fun onClickRetry(v: View) {

        val letterDao = LetterDao.getLastLetter(letter.receiver.userId)

        // Orders the retried letter just after the newest stored one. For example, if the last
        // letter's gmtCreate is 1000, this letter gets 1001. With no stored letter, the current
        // time is used.
        letter.gmtCreate = if (letterDao != null) {
            letterDao.gmtCreate + 1
        } else {
            System.currentTimeMillis()
        }

        letter.status = 0
        LetterDao.updateLetter(letter.letterId, status = letter.status, gmtCreate = letter.gmtCreate)

        // The event key joins sender and receiver ids with a hyphen, e.g. "12-34". Null content is
        // sent as an empty string.
        val key = "${letter.sender.userId}-${letter.receiver.userId}"
        chatUserActivity.eventBusManager.sendEvent(ChatLetterEntity(key, letter.content
                ?: "", letter.gmtCreate, letter.letterId))
        status.set(0)
        chatUserActivity.registerNetworkReceiver()
        // Builds the same request body as sendLetter, with letterType fixed at 1.
        mMessageService.sendChatLetter(mapOf(
                "content" to letter.content, "letterType" to 1,
                "receiverId" to letter.receiver.userId
        ).toRequestBody()).enqueue(sendMessageCallBack(letter))
    }

    fun sendLetter() {
        mMessageService.sendChatLetter(mapOf("content" to letter.content,
                "letterType" to 1, "receiverId" to letter.receiver.userId).toRequestBody())
                .enqueue(sendMessageCallBack(letter))
    }
    /**
     * The callback captures the letter it is given and reports every result through sendSuccess or
     * sendFail.
     */
    private fun sendMessageCallBack(letter: LetterEntity): JsonCallback<SendLetterEntity> {
        return object : JsonCallback<SendLetterEntity>(SendLetterEntity::class.java) {

            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: SendLetterEntity?) {
                // A response whose parsed entity is null counts as a failure.
                entity?.let {
                    sendSuccess(letter, entity)
                } ?: sendFail(letter)
            }

            override fun onFailure(errorFlag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(errorFlag, code, call, t)
                sendFail(letter)
            }

        }
    }

    private fun sendSuccess(entity: LetterEntity, sent: SendLetterEntity) {


        // Updates the DAO row by the old local letterId before the entity takes the server's id.
        // Swapping these steps would look up the row by the new id.
        LetterDao.updateLetter(entity.letterId, sent.letterId, 1, sent.gmtCreate)
        entity.letterId = sent.letterId
        entity.gmtCreate = sent.gmtCreate
        entity.status = 1

        val key = "${entity.sender.userId}-${entity.receiver.userId}"
        chatUserActivity.eventBusManager.sendEvent(ChatLetterEntity(key, entity.content
                ?: "", entity.gmtCreate, entity.letterId))
        status.set(1)
        chatUserActivity.registerNetworkReceiver()

    }

    /**
     * On failure only the status changes to -1. The local letterId and gmtCreate stay as they
     * were, so a retry can find the row.
     */
    private fun sendFail(entity: LetterEntity) {
        LetterDao.updateLetter(entity.letterId, status = -1)
        entity.status = -1
        status.set(-1)
    }

}
