/*
 * Keeps editor drafts in a SQLite table with one row per draft; short posts and long articles
 * share the content and tags columns. Saving converts a DraftEditEntity into a column map and
 * inserts it. Loading reads each row back into a column map and rebuilds the entity, with empty
 * strings standing for null. DraftStore changes one column at a time by row id and always stamps
 * editTime, which orders latest() and loadAll(). Inserts and deletes post DraftChangedEvent;
 * single-column updates do not.
 */
package com.quanora.user.richtext.draft.manager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quanora.common.app.AppContextHolder
import com.quanora.user.event.DraftChangedEvent
import com.quanora.user.richtext.entity.DraftEditEntity
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 草稿箱: 编辑中的动态和文章存在本地数据库的 draft 表里, 一行一篇, 各字段随编辑单独更新.
 */
object DraftManager {

    private const val TABLE = "draft"

    private class DraftDbHelper(val context: Context) : SQLiteOpenHelper(context, "draft.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, isShort INTEGER NOT NULL, " +
                    "editTime INTEGER NOT NULL, isCrashExit INTEGER NOT NULL, title TEXT, content TEXT, video TEXT, " +
                    "images TEXT, cover TEXT, tags TEXT, topics TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    private var openHelper: DraftDbHelper? = null

    /** The database of the running Application (opened again when the Application is another one). */
    private val helper: DraftDbHelper
        /**
         * Synchronized, so two threads cannot each build a helper. A different Application context
         * closes the old helper before the new one replaces it.
         */
        @Synchronized get() {
            val context = AppContextHolder.getContext()
            return openHelper?.takeIf { it.context === context } ?: DraftDbHelper(context).also { openHelper?.close(); openHelper = it }
        }

    /** 保存为新草稿, entity 从此关联到这一行(id) */
    fun save(entity: DraftEditEntity): Long {
        // insert returns -1 when the row cannot be written, and that value then becomes the
        // entity's id.
        entity.id = helper.writableDatabase.insert(TABLE, null, toValues(entity))
        EventBus.getDefault().post(DraftChangedEvent())
        return entity.id
    }

    /** 最近编辑的草稿, 没有草稿时为 null */
    fun latest(): DraftEditEntity? = query("1").firstOrNull()

    fun count(): Int {
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use {
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    private fun query(limit: String?): List<DraftEditEntity> {
        val list = ArrayList<DraftEditEntity>()
        // Newest edit comes first, and equal edit times put the later inserted row first. A null
        // limit reads every row; "1" reads only the newest.
        helper.readableDatabase.query(TABLE, null, null, null, null, null, "editTime DESC, _id DESC", limit).use {
            while (it.moveToNext()) {
                list.add(toEditEntity(readRow(it)))
            }
        }
        return list
    }

    private fun readRow(cursor: Cursor): DraftDBEntity {
        val row = DraftDBEntity()
        for (i in 0 until cursor.columnCount) {
            val name = cursor.getColumnName(i)
            // INTEGER columns become Long and everything else becomes a String, with SQL NULL read
            // as "".
            row.map[name] = if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) cursor.getLong(i) else cursor.getString(i) ?: ""
        }
        return row
    }

    private fun toValues(entity: DraftEditEntity): ContentValues {
        val values = ContentValues()
        for ((key, value) in toDBEntity(entity).map) {
            // Long values keep the INTEGER type; anything else is stored as its text, or as NULL.
            if (value is Long) values.put(key, value) else values.put(key, value?.toString())
        }
        return values
    }

    private fun toDBEntity(entity: DraftEditEntity): DraftDBEntity {
        val row = DraftDBEntity()
        row.isShort = if (entity.isShort) 1L else 0L
        row.editTime = entity.editTime
        row.isCrashExit = if (entity.isCrashExit) 1L else 0L
        row.title = entity.longTitle ?: ""
        // content and tags hold whichever of the short or long fields matches isShort; the fields
        // of the other kind are not stored.
        row.content = (if (entity.isShort) entity.shortContent else entity.longContent) ?: ""
        row.video = entity.shortVideoPath ?: ""
        // Lists and JSON are stored as JSON text, and a missing value as "", which toEditEntity
        // reads back as null.
        row.images = entity.shortImages?.let { JSONArray(it).toString() } ?: ""
        row.cover = entity.longCover?.toString() ?: ""
        row.tags = (if (entity.isShort) entity.shortTagsJson else entity.longTagsJson)?.toString() ?: ""
        row.topics = entity.longTopics?.let { JSONArray(it).toString() } ?: ""
        return row
    }

    private fun toEditEntity(row: DraftDBEntity): DraftEditEntity {
        val entity = DraftEditEntity(row.isShort == 1L)
        // A row without an _id value gives -1.
        entity.id = row._id ?: -1
        entity.editTime = row.editTime ?: 0L
        entity.isCrashExit = row.isCrashExit == 1L
        // Only the fields of the draft's own kind are filled; the others are left untouched.
        if (entity.isShort) {
            entity.shortContent = row.content?.ifEmpty { null }
            entity.shortVideoPath = row.video?.ifEmpty { null }
            // Example: the stored text ["a.jpg","b.jpg"] becomes a two-element list, and ""
            // becomes null.
            entity.shortImages = row.images?.ifEmpty { null }?.let { toList(JSONArray(it)) }
            entity.shortTagsJson = row.tags?.ifEmpty { null }?.let { JSONArray(it) }
        } else {
            entity.longTitle = row.title?.ifEmpty { null }
            entity.longContent = row.content?.ifEmpty { null }
            entity.longCover = row.cover?.ifEmpty { null }?.let { JSONObject(it) }
            entity.longTagsJson = row.tags?.ifEmpty { null }?.let { JSONArray(it) }
            entity.longTopics = row.topics?.ifEmpty { null }?.let { toList(JSONArray(it)) }
        }
        return entity
    }

    private fun toList(array: JSONArray): MutableList<String> = (0 until array.length()).mapTo(ArrayList()) { array.getString(it) }

    /**
     * 单个字段的更新, 每次同时写入编辑时间
     */
    object DraftStore {

        /**
         * A null limit loads every draft, newest first.
         */
        fun loadAll(): List<DraftEditEntity> = query(null)

        /** Writes the whole entity: the editor's last changes may still be held back by its 300 ms window. */
        fun updateCrashExit(id: Long, entity: DraftEditEntity, editTime: Long) {
            val values = toValues(entity)
            values.put("editTime", editTime)
            helper.writableDatabase.update(TABLE, values, "_id = ?", arrayOf(id.toString()))
        }

        fun updateContent(id: Long, content: String?, editTime: Long) = update(id, "content", content, editTime)

        fun updateImages(id: Long, images: MutableList<String>?, editTime: Long) =
                update(id, "images", images?.let { JSONArray(it).toString() }, editTime)

        fun updateVideo(id: Long, video: String?, editTime: Long) = update(id, "video", video, editTime)

        fun updateTags(id: Long, tags: JSONArray?, editTime: Long) = update(id, "tags", tags?.toString(), editTime)

        fun updateCover(id: Long, cover: JSONObject?, editTime: Long) = update(id, "cover", cover?.toString(), editTime)

        fun updateTitle(id: Long, title: String?, editTime: Long) = update(id, "title", title, editTime)

        fun updateTopics(id: Long, topics: MutableList<String>?, editTime: Long) =
                update(id, "topics", topics?.let { JSONArray(it).toString() }, editTime)

        fun removeDraft(id: Long) {
            helper.writableDatabase.delete(TABLE, "_id = ?", arrayOf(id.toString()))
            EventBus.getDefault().post(DraftChangedEvent())
        }

        /**
         * Only editTime and the one column are written; the row's other columns keep their values.
         * An id with no row updates nothing and reports nothing.
         */
        private fun update(id: Long, column: String, value: Any?, editTime: Long) {
            val values = ContentValues()
            values.put("editTime", editTime)
            // A null value is written as "", which toEditEntity turns back into null.
            when (value) {
                is Long -> values.put(column, value)
                else -> values.put(column, value?.toString() ?: "")
            }
            helper.writableDatabase.update(TABLE, values, "_id = ?", arrayOf(id.toString()))
        }
    }
}
