/*
 * Holds the SQLite schema of chat.db and a single open helper for the current application context.
 * It also has two converters: values turns a column map into ContentValues for writing, and row
 * reads a cursor row back into such a map, so the DAOs work only with maps of column names.
 */
package com.quanora.message.chat.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quanora.common.app.AppContextHolder

/**
 * The local store of private letters (table letter, one row a LetterDBEntity) and of the
 * conversations (table chat_info, one row a ChatInfoEntity).
 */
internal object ChatDatabase {

    const val LETTER = "letter"
    const val CHAT_INFO = "chat_info"

    /**
     * The schema is version 1, and onUpgrade does nothing.
     */
    private class Helper(val context: Context) : SQLiteOpenHelper(context, "chat.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Because letterId is UNIQUE, SQLite's replace on a letterId already stored deletes
            // the old row and inserts the new one, so each letter is kept once.
            db.execSQL("CREATE TABLE $LETTER (_id INTEGER PRIMARY KEY AUTOINCREMENT, letterId TEXT UNIQUE, letterScene INTEGER, " +
                    "letterType INTEGER, content TEXT, gmtCreate INTEGER, attachment TEXT, attachmentLocal TEXT, receiver TEXT, " +
                    "sender TEXT, status INTEGER, isSend INTEGER, receiverUid INTEGER, senderUid INTEGER)")
            // chatId is the primary key, so replace swaps in a conversation with the same chat id.
            db.execSQL("CREATE TABLE $CHAT_INFO (chatId TEXT PRIMARY KEY, userId INTEGER, chaterName TEXT, chaterIcon TEXT, " +
                    "userGroupType INTEGER, lastMsg TEXT, attachment TEXT, letterId TEXT, letterType TEXT, time INTEGER, " +
                    "unReadCount INTEGER, status INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    private var openHelper: Helper? = null

    /** The database of the running Application (opened again when the Application is another one). */
    val database: SQLiteDatabase
        /**
         * Synchronized so that two threads cannot each create a helper. The cached helper is
         * reused only while its context is the same object (===) as AppContextHolder's. Otherwise
         * the old helper is closed and a new one opened.
         */
        @Synchronized get() {
            val context = AppContextHolder.getContext()
            val helper = openHelper?.takeIf { it.context === context } ?: Helper(context).also { openHelper?.close(); openHelper = it }
            return helper.writableDatabase
        }

    fun values(map: Map<String, Any?>): ContentValues {
        val values = ContentValues()
        for ((key, value) in map) {
            // Only Long and Int keep an integer type. Anything else is stored as its toString()
            // text, so a Double 1.5 becomes "1.5".
            when (value) {
                null -> values.putNull(key)
                is Long -> values.put(key, value)
                is Int -> values.put(key, value)
                else -> values.put(key, value.toString())
            }
        }
        return values
    }

    /** The row under the cursor, each column by its name (integers as Long). */
    fun row(cursor: Cursor): MutableMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (i in 0 until cursor.columnCount) {
            // Only NULL and INTEGER columns are told apart. A float column comes back as a String,
            // and every integer comes back as a Long.
            map[cursor.getColumnName(i)] = when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                else -> cursor.getString(i)
            }
        }
        return map
    }
}
