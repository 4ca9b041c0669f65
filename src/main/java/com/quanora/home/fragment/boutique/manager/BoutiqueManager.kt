/*
 * Keeps a local SQLite copy of feed posts in one table keyed by articleId. Each post becomes
 * column values through its Gson tree (toValues) and is rebuilt the same way (toData). Column
 * names come from ContentDBEntity's map, with one name mapped to a different Data field by field.
 * Every public call goes through the db getter. save, update, updateAttention and removeArticle
 * change rows that load reads back in publishTime order, and clear trims the table.
 */
package com.quanora.home.fragment.boutique.manager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.quanora.common.app.AppContextHolder
import com.quanora.common.util.GsonUtils
import com.quanora.home.entity.Data
import com.quanora.home.entity.DetailEntity

/**
 * The boutique feed's local cache: the posts fetched from the server, one row each (see
 * [ContentDBEntity]) in the content table, newest first, read back page by page.
 */
object BoutiqueManager {

    private const val TABLE = "content"
    /** The posts kept; older ones are dropped by [clear]. */
    private const val MAX_COUNT = 500

    /**
     * Table creation, toValues and toData all walk this one list, so they agree on column names.
     */
    private val columns = ContentDBEntity().map.keys.toList()

    private class ContentDbHelper(val context: Context) : SQLiteOpenHelper(context, "boutique.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // articleId is declared by hand below. A map value that is a Long makes an INTEGER
            // column; any other value makes a TEXT column.
            val rest = columns.filter { it != "articleId" }.joinToString(", ") {
                if (ContentDBEntity().map[it] is Long) "$it INTEGER" else "$it TEXT"
            }
            // The UNIQUE articleId is what lets save replace a stored post. SQLite's REPLACE
            // deletes the old row and inserts a new one, which gets a new _id.
            db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, articleId TEXT UNIQUE NOT NULL, $rest)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    private var openHelper: ContentDbHelper? = null

    /** The database of the running Application (opened again when the Application is another one). */
    private val db: SQLiteDatabase
        /**
         * Synchronized so that two threads can't both build a helper. The old helper is closed and
         * replaced only when the context differs by identity.
         */
        @Synchronized get() {
            val context = AppContextHolder.getContext()
            val helper = openHelper?.takeIf { it.context === context }
                    ?: ContentDbHelper(context).also { openHelper?.close(); openHelper = it }
            return helper.writableDatabase
        }

    /** [count] posts from the [offset]th, newest first. */
    fun load(offset: Int, count: Int): List<Data> {
        val list = ArrayList<Data>()
        // The last argument is SQLite's "offset, count" limit: load(20, 20) skips the 20 newest
        // posts and returns at most the next 20. Equal publishTimes fall back to _id order.
        db.query(TABLE, null, null, null, null, null, "publishTime DESC, _id ASC", "$offset, $count").use {
            while (it.moveToNext()) list.add(toData(it))
        }
        return list
    }

    /** Stores the posts, replacing the stored copies of those already there. */
    fun save(list: List<Data>) {
        val db = db
        // If any insert throws, endTransaction runs without setTransactionSuccessful, and nothing
        // from the list is kept.
        db.beginTransaction()
        try {
            list.forEach { db.insertWithOnConflict(TABLE, null, toValues(it), SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The posts of [list] that are not stored yet. */
    fun filterNew(list: List<Data>): List<Data> = list.filter { data ->
        db.query(TABLE, arrayOf("_id"), "articleId = ?", arrayOf(data.articleId), null, null, null).use { it.count == 0 }
    }

    /** Writes a changed post (likes, comments, follow) over its stored copy, when it is stored. */
    fun update(data: Data) {
        // Matches by articleId only; a post that is not stored is not inserted.
        db.update(TABLE, toValues(data), "articleId = ?", arrayOf(data.articleId))
    }

    fun updateDetail(detail: DetailEntity) = update(detail.convertToData())

    fun removeArticle(articleId: String) {
        db.delete(TABLE, "articleId = ?", arrayOf(articleId))
    }

    /** Marks the stored posts of the user [userId] as followed or not. */
    fun updateAttention(userId: String, isWatch: Boolean) {
        val values = ContentValues().apply { put("isWatchAuthor", if (isWatch) 1L else 0L) }
        val ids = ArrayList<String>()
        // The author is stored as JSON text, so each row is parsed and its userId compared as a
        // string: a stored {"userId":42} matches "42". A NULL author parses as an empty object and
        // never matches.
        db.query(TABLE, arrayOf("articleId", "author"), null, null, null, null, null).use {
            while (it.moveToNext()) {
                val author = JsonParser().parse(it.getString(1) ?: "{}")
                if (author.isJsonObject && author.asJsonObject.get("userId")?.asString == userId) ids.add(it.getString(0))
            }
        }
        // The updates run after use has closed the cursor.
        ids.forEach { db.update(TABLE, values, "articleId = ?", arrayOf(it)) }
    }

    /** Drops the oldest posts beyond [MAX_COUNT]. */
    fun clear() {
        // Keeps the first MAX_COUNT rows in load's order and deletes the rest. With 520 rows, the
        // 20 with the oldest publishTime are deleted.
        db.execSQL("DELETE FROM $TABLE WHERE _id NOT IN (SELECT _id FROM $TABLE ORDER BY publishTime DESC, _id ASC LIMIT ?)",
                arrayOf<Any>(MAX_COUNT))
    }

    private fun field(column: String) = if (column == "articleHeader") "articleHeaderResp" else column

    private fun toValues(data: Data): ContentValues {
        val json = GsonUtils.gson.toJsonTree(data).asJsonObject
        val values = ContentValues()
        for (column in columns) {
            val value: JsonElement? = json.get(field(column))
            when {
                // Booleans are stored as 1 or 0 and numbers as Long. Objects and lists become
                // their JSON text, and a missing or null field stores NULL.
                value == null || value.isJsonNull -> values.putNull(column)
                value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> values.put(column, if (value.asBoolean) 1L else 0L)
                value.isJsonPrimitive && value.asJsonPrimitive.isNumber -> values.put(column, value.asLong)
                value.isJsonPrimitive -> values.put(column, value.asString)
                else -> values.put(column, value.toString())
            }
        }
        return values
    }

    private fun toData(cursor: Cursor): Data {
        val json = JsonObject()
        for (column in columns) {
            val index = cursor.getColumnIndex(column)
            // Absent or NULL columns are left out of the JSON, so Gson sets no value for that
            // field.
            if (index < 0 || cursor.isNull(index)) continue
            // The Data field's declared type decides how the value is read back, undoing toValues:
            // a nonzero number becomes true, and JSON text is parsed back into an object or list.
            val type = Data::class.java.getDeclaredField(field(column)).type
            json.add(field(column), when {
                type == Boolean::class.javaPrimitiveType -> JsonPrimitive(cursor.getLong(index) != 0L)
                type == Int::class.javaPrimitiveType || type == Long::class.javaPrimitiveType -> JsonPrimitive(cursor.getLong(index))
                type == String::class.java -> JsonPrimitive(cursor.getString(index))
                else -> JsonParser().parse(cursor.getString(index))
            })
        }
        return GsonUtils.gson.fromJson(json, Data::class.java)
    }
}
