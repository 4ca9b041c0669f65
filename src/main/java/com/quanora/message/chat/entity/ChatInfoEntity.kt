package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface
import com.quanora.user.info.UserInfo

/**
 * A stored conversation of this user with [userId]: its key [chatId] ("myId-userId"), the other
 * user's name and avatar, the latest letter and the unread count.
 */
class ChatInfoEntity(
        var chatId: String = "",
        var userId: Long = 0,
        var chaterName: String? = "",
        var chaterIcon: String? = "",
        var userGroupType: Int = 0,
        var lastMsg: String = "",
        var attachment: String? = "",
        var letterId: String = "",
        var letterType: String = "",
        var time: Long = 0,
        var unReadCount: Int = 0,
        var status: Int = 0
) : EntityInterface {

    /** The conversation of a letter, seen from this user's side. */
    constructor(chat: ChatEntity) : this() {
        val other = (if (chat.sender?.userId == UserInfo.uid) chat.receiver else chat.sender) ?: LetterUserEntity()
        chatId = "${UserInfo.uid}-${other.userId}"
        userId = other.userId
        chaterName = other.nickname
        chaterIcon = other.avatar
        userGroupType = other.userGroupType ?: 0
        lastMsg = chat.content ?: ""
        attachment = chat.attachment
        letterId = chat.letterId
        letterType = chat.letterType.toString()
        time = chat.gmtCreate
        unReadCount = chat.nonReadCount
    }
}
