package com.quanora.message.chat.db

import com.quanora.common.util.GsonUtils
import com.quanora.message.chat.entity.LetterEntity
import com.quanora.message.chat.entity.LetterUserEntity
import com.quanora.user.info.UserInfo

/**
 * The stored private letters between the user logged in and another user ([uid]), one
 * LetterDBEntity a row; a letter is stored once by its letterId, as sent (isSend 1) when this
 * user is its sender.
 */
object LetterDao {

    private const val BETWEEN = "((senderUid = ? AND receiverUid = ?) OR (senderUid = ? AND receiverUid = ?))"

    private fun between(uid: Long) = arrayOf(UserInfo.uid.toString(), uid.toString(), uid.toString(), UserInfo.uid.toString())

    /** The latest letter [uid] sent to this user. */
    fun findByUserId(uid: Long): LetterEntity? =
            query("senderUid = ? AND receiverUid = ?", arrayOf(uid.toString(), UserInfo.uid.toString()), "gmtCreate DESC", "1").firstOrNull()

    /** The latest letter of the conversation. */
    fun getLastLetter(uid: Long): LetterEntity? = query(BETWEEN, between(uid), "gmtCreate DESC", "1").firstOrNull()

    /** The latest [count] letters of the conversation, oldest first. */
    fun getRecentLetters(uid: Long, count: Int): List<LetterEntity> =
            query(BETWEEN, between(uid), "gmtCreate DESC", count.toString()).reversed()

    /**
     * [future]: the letters after the anchor (its time [time], or all when there is none yet),
     * oldest first; else the [count] letters before it, newest first.
     */
    fun getLetters(uid: Long, future: Boolean, letterId: String, time: Long, count: Int = -1): List<LetterEntity> {
        val args = between(uid).toMutableList()
        args.add(time.toString())
        args.add(letterId)
        return if (future) {
            query("$BETWEEN AND gmtCreate >= ? AND letterId != ?", args.toTypedArray(), "gmtCreate ASC", null)
        } else {
            query("$BETWEEN AND gmtCreate <= ? AND letterId != ?", args.toTypedArray(), "gmtCreate DESC",
                    if (count > 0) count.toString() else null)
        }
    }

    fun saveLetter(letter: LetterEntity) {
        val row = toDBEntity(letter)
        ChatDatabase.database.replace(ChatDatabase.LETTER, null, ChatDatabase.values(row.map))
    }

    fun saveLetters(letters: List<LetterEntity>) {
        val db = ChatDatabase.database
        db.beginTransaction()
        try {
            letters.forEach { saveLetter(it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Updates the letter stored as [letterId]: the server's id, status and time where given. */
    fun updateLetter(letterId: String, newLetterId: String? = null, status: Long? = null, gmtCreate: Long? = null) {
        val map = HashMap<String, Any?>()
        newLetterId?.let { map["letterId"] = it }
        status?.let { map["status"] = it }
        gmtCreate?.let { map["gmtCreate"] = it }
        if (map.isNotEmpty()) {
            ChatDatabase.database.update(ChatDatabase.LETTER, ChatDatabase.values(map), "letterId = ?", arrayOf(letterId))
        }
    }

    private fun query(selection: String, args: Array<String>, order: String, limit: String?): List<LetterEntity> {
        ChatDatabase.database.query(ChatDatabase.LETTER, null, selection, args, null, null, order, limit).use { cursor ->
            val list = ArrayList<LetterEntity>()
            while (cursor.moveToNext()) {
                list.add(toEntity(LetterDBEntity(ChatDatabase.row(cursor))))
            }
            return list
        }
    }

    private fun toDBEntity(letter: LetterEntity) = LetterDBEntity(letter.letterId, letter.letterScene, letter.letterType,
            letter.content ?: "", letter.gmtCreate, letter.attachment ?: "", letter.attachmentLocal ?: "",
            GsonUtils.toJson(letter.receiver), GsonUtils.toJson(letter.sender), letter.status ?: 0,
            if (letter.sender.userId == UserInfo.uid) 1L else 0L, letter.receiver.userId, letter.sender.userId)

    private fun toEntity(row: LetterDBEntity) = LetterEntity(
            letterId = row.letterId ?: "",
            content = row.content,
            gmtCreate = row.gmtCreate ?: 0,
            attachment = row.attachment,
            attachmentLocal = row.attachmentLocal,
            letterScene = row.letterScene ?: 0,
            letterType = row.letterType ?: 0,
            receiver = GsonUtils.gson.fromJson(row.receiver, LetterUserEntity::class.java) ?: LetterUserEntity(),
            sender = GsonUtils.gson.fromJson(row.sender, LetterUserEntity::class.java) ?: LetterUserEntity(),
            status = row.status,
            isSend = row.isSend)
}
