/*
 * Performs the data work for a one-to-one chat screen: local letter storage through LetterDao, the
 * chat summary through ChatInfoDao, and server requests through the message and user services.
 * Sending saves the letter, then updates or creates the summary keyed "senderId-receiverId". It
 * then announces the letter on the activity's event bus and hands it to the caller's model.
 * Loading newer letters requests everything after the last stored letter, saves the reply and
 * reads back from the database before calling back. History loading reads older letters locally
 * first and asks the server only when none are stored.
 */
package com.quanora.message.chat.model

import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.message.activity.ChatUserActivity
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.db.LetterDao
import com.quanora.message.chat.entity.ChatEntity
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.chat.entity.GetLettersEntity
import com.quanora.message.chat.entity.LetterEntity
import com.quanora.message.chat.entity.LetterUserEntity
import com.quanora.message.service.MessageApiService
import com.quanora.message.service.UserService
import com.quanora.user.network.JsonCallback
import com.quanora.user.event.ChatLetterEntity
import com.quanora.user.event.UnreadClearedEvent
import com.quanora.user.info.UserInfoData
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class ChatUserActivityModel(val chatUserActivity: ChatUserActivity) {

    /**
     * Created on first use and reused for every request of this model.
     */
    private val mMessageService: MessageApiService by lazy {
        MessageApiService.create()
    }

    private val mUserService: UserService by lazy {
        UserService.create()
    }

    /**
     * The listener runs only on success with non-null data; failures and empty replies are
     * ignored.
     */
    fun getUserInfo(userId: Long, listener: (UserInfoData) -> Unit) {
        mUserService.getInfoById(userId).enqueue(object : JsonCallback<UserInfoData>(UserInfoData::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                data?.let {
                    listener(it)
                }
            }
        })
    }

    /**
     * The listener must return the row model for the new letter. Its sendLetter is called last,
     * after storage and the event.
     */
    fun sendTextLetter(sender: LetterUserEntity, receiver: LetterUserEntity, content: String, listener: (LetterEntity) -> LetterTextModel) {
        var lastLetter = LetterDao.getLastLetter(receiver.userId)

        val sendLetter = LetterEntity().apply {
            // The id is the nanosecond clock reading as text.
            letterId = System.nanoTime().toString()
            this.content = content
            // Keep the new letter ordered after the last stored one
            gmtCreate = if (lastLetter != null) {
                // Uses the device clock, but never earlier than one millisecond after the last
                // stored letter.
                maxOf(System.currentTimeMillis(), lastLetter.gmtCreate + 1)
            } else {
                // With no stored letter for this receiver, the device time is used as is.
                System.currentTimeMillis()
            }
            letterScene = 1
            letterType = 1
            this.receiver = receiver
            this.sender = sender
            status = 0
        }

        // The letter is stored before the summary update and before the event below.
        LetterDao.saveLetter(sendLetter)

        // Same key format as the events in the load callbacks, e.g. sender 7 and receiver 9 give
        // "7-9".
        var key = "${sender.userId}-${receiver.userId}"
        var ci = ChatInfoDao.queryByChatId(key)
        if (ci == null) {
            // No summary exists for this key yet, so one is built from the new letter and saved.
            var c = ChatEntity(
                    sendLetter.content,
                    sendLetter.gmtCreate,
                    null,
                    sendLetter.letterId,
                    sendLetter.letterScene,
                    sendLetter.letterType,
                    0,
                    sendLetter.receiver,
                    sendLetter.sender
            )
            var ce = ChatInfoEntity(c)
            ChatInfoDao.saveChatInfo(ce)
        } else {
            // An existing summary is overwritten with the sent letter. Its attachment is cleared
            // and its unread count is reset to 0.
            ci.lastMsg = sendLetter.content ?: ""
            ci.attachment = ""
            ci.letterId = sendLetter.letterId
            ci.time = sendLetter.gmtCreate
            ci.unReadCount = 0
            ci.status = 0
            ChatInfoDao.saveChatInfo(ci)
        }

        // Tells listeners that the chat's last message changed, with the same content, time and id
        // just stored.
        chatUserActivity.eventBusManager.sendEvent(ChatLetterEntity(
                key,
                sendLetter.content ?: "",
                sendLetter.gmtCreate, sendLetter.letterId))

        listener(sendLetter).sendLetter()
    }

    /**
     * The listener receives the new letters. It receives null when the reply has no letters or
     * cannot be parsed into a chatList, and when the request fails.
     */
    fun loadServerNewLetter(sender: LetterUserEntity, receiver: LetterUserEntity, listener: (data: List<LetterEntity>?) -> Unit) {
        var lastLetter = LetterDao.getLastLetter(receiver.userId)
        // Both branches send the same request. They differ only in the id and time of the last
        // stored letter, which become "" and 0 when nothing is stored.
        if (lastLetter != null) {
            val lastLetterId = lastLetter.letterId
            val lastLetterCreateTime = lastLetter.gmtCreate
            val call = mMessageService.userChatLetters(
                    ItemBindingBuilder.toRequestBody(mapOf(
                            "futureDirection" to true,
                            "lastLetterId" to lastLetterId,
                            "personId" to receiver.userId,
                            "quantity" to -1
                    )))
            // The last id and time are captured before the request. The callback therefore reads
            // only letters after that point, even though saving the reply adds more.
            call.enqueue(getMessageCallBack(sender, receiver, lastLetterId, lastLetterCreateTime, listener))
        } else {
            val lastLetterId = ""
            val lastLetterCreateTime = 0L
            val call = mMessageService.userChatLetters(
                    ItemBindingBuilder.toRequestBody(mapOf(
                            "futureDirection" to true,
                            "lastLetterId" to lastLetterId,
                            "personId" to receiver.userId,
                            "quantity" to -1
                    )))
            call.enqueue(getMessageCallBack(sender, receiver, lastLetterId, lastLetterCreateTime, listener))
        }
    }

    private fun getMessageCallBack(sender: LetterUserEntity,
                                   receiver: LetterUserEntity,
                                   lastLetterId: String,
                                   lastLetterCreateTime: Long,
                                   listener: (data: List<LetterEntity>?) -> Unit): JsonCallback<GetLettersEntity> {
        return object : JsonCallback<GetLettersEntity>(GetLettersEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: GetLettersEntity?) {
                data?.chatList?.let {
                    if (it.isNotEmpty()) {
                        // Server letters are saved first, then read back after the last known
                        // letter. The listener thus gets them in the database's order and form.
                        LetterDao.saveLetters(it)

                        val letters = LetterDao.getLetters(receiver.userId, true, lastLetterId, lastLetterCreateTime)
                        if (letters.isNotEmpty()) {
                            listener(letters)
                            var l = letters[letters.size - 1]
                            // Same "senderId-receiverId" key that sendTextLetter uses for the
                            // summary.
                            var key = "${sender.userId}-${receiver.userId}"
                            // The newest stored letter becomes the summary's last message, then the
                            // unread count for this key is cleared.
                            chatUserActivity.eventBusManager.sendEvent(ChatLetterEntity(key, l.content ?: "", l.gmtCreate, l.letterId))
                            chatUserActivity.eventBusManager.sendEvent(UnreadClearedEvent(key, 0))
                        }
                    } else {
                        // An empty chatList and a missing one both report null.
                        listener(null)
                    }
                } ?: listener(null)
            }

            /**
             * The base handling runs first, then the listener gets null, as for an empty reply.
             */
            override fun onFailure(canRetry: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(canRetry, errorCode, call, t)
                listener(null)
            }
        }
    }

    /**
     * Reads from the database only, with a count of 20. The listener is called synchronously, even
     * with an empty list.
     */
    fun loadInitLetters(receiver: LetterUserEntity, listener: (data: List<LetterEntity>) -> Unit) {
        val letters = LetterDao.getRecentLetters(receiver.userId, 20)
        listener(letters)
    }

    /**
     * The server is asked only when the database returns no letters for these arguments. That
     * request sends futureDirection false, with quantity set to count.
     */
    fun loadHistoryLetters(receiver: LetterUserEntity, firstLetterId: String, firstLetterCreateTime: Long, count: Int) {
        var letters = LetterDao.getLetters(receiver.userId, false, firstLetterId, firstLetterCreateTime, count)
        if (letters.isNotEmpty()) {
            chatUserActivity.addNewLetters(letters)
        } else {
            val call = mMessageService.userChatLetters(
                    ItemBindingBuilder.toRequestBody(mapOf(
                            "futureDirection" to false,
                            "lastLetterId" to firstLetterId,
                            "personId" to receiver.userId,
                            "quantity" to count
                    )))
            call.enqueue(getMessageHistoryCallBack(receiver, firstLetterId, firstLetterCreateTime, count))

        }
    }

    private fun getMessageHistoryCallBack(
            receiver: LetterUserEntity,
            firstLetterId: String,
            firstLetterCreateTime: Long,
            count: Int): JsonCallback<GetLettersEntity> {

        return object : JsonCallback<GetLettersEntity>(GetLettersEntity::class.java) {

            override fun onFailure(canRetry: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(canRetry, errorCode, call, t)
                // On failure the activity only gets applyStatusBar; addNewLetters is not called.
                chatUserActivity.applyStatusBar()
            }

            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: GetLettersEntity?) {
                data?.chatList?.let {
                    // The reply is saved, then re-read with the same arguments as the local
                    // lookup, so the activity gets letters in database form. A null chatList calls
                    // nothing, not even applyStatusBar.
                    LetterDao.saveLetters(it)
                    val letters = LetterDao.getLetters(receiver.userId, false, firstLetterId, firstLetterCreateTime, count)
                    chatUserActivity.addNewLetters(letters)
                }

            }

        }
    }


}
