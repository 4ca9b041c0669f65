/*
 * Reads and writes conversation rows through ChatDatabase, converting between ChatInfoEntity and
 * column maps. The list query keeps only chat ids that begin with the logged-in uid.
 */
package com.quanora.message.chat.db

import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.user.info.UserInfo

/**
 * The stored conversations of the user logged in (chat id "myId-otherId"), newest first.
 */
object ChatInfoDao {

    fun queryAll(): List<ChatInfoEntity> {
        // The pattern "uid-%" needs the hyphen, so uid 42 matches "42-7" but not "420-7". Rows
        // come newest first by time.
        ChatDatabase.database.query(ChatDatabase.CHAT_INFO, null, "chatId LIKE ?", arrayOf("${UserInfo.uid}-%"),
                null, null, "time DESC").use { cursor ->
            val list = ArrayList<ChatInfoEntity>()
            while (cursor.moveToNext()) {
                list.add(toEntity(ChatDatabase.row(cursor)))
            }
            return list
        }
    }

    fun queryByChatId(chatId: String): ChatInfoEntity? {
        // An exact chat-id match, which does not depend on the user who is logged in.
        ChatDatabase.database.query(ChatDatabase.CHAT_INFO, null, "chatId = ?", arrayOf(chatId), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) toEntity(ChatDatabase.row(cursor)) else null
        }
    }

    /** Stores the conversation, replacing the one with its chat id. */
    fun saveChatInfo(entity: ChatInfoEntity) {
        // The map keys must match the chat_info column names exactly. letterType is stored as
        // TEXT.
        val map = mapOf("chatId" to entity.chatId, "userId" to entity.userId, "chaterName" to entity.chaterName,
                "chaterIcon" to entity.chaterIcon, "userGroupType" to entity.userGroupType, "lastMsg" to entity.lastMsg,
                "attachment" to entity.attachment, "letterId" to entity.letterId, "letterType" to entity.letterType,
                "time" to entity.time, "unReadCount" to entity.unReadCount, "status" to entity.status)
        // replace inserts the row, or replaces the one that has the same chatId.
        ChatDatabase.database.replace(ChatDatabase.CHAT_INFO, null, ChatDatabase.values(map))
    }

    /**
     * ChatDatabase.row gives every integer as a Long, so the Int fields are cast to Long and then
     * converted. NULL numbers become 0 and NULL texts become "". chatId is cast without a default.
     */
    private fun toEntity(row: Map<String, Any?>) = ChatInfoEntity(
            chatId = row["chatId"] as String,
            userId = row["userId"] as Long? ?: 0,
            chaterName = row["chaterName"] as String?,
            chaterIcon = row["chaterIcon"] as String?,
            userGroupType = (row["userGroupType"] as Long? ?: 0).toInt(),
            lastMsg = row["lastMsg"] as String? ?: "",
            attachment = row["attachment"] as String?,
            letterId = row["letterId"] as String? ?: "",
            letterType = row["letterType"] as String? ?: "",
            time = row["time"] as Long? ?: 0,
            unReadCount = (row["unReadCount"] as Long? ?: 0).toInt(),
            status = (row["status"] as Long? ?: 0).toInt())
}
