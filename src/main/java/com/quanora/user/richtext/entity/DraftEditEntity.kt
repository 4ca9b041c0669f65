/*
 * Keeps the live state of one draft, either a short post or a long article, and mirrors edits into
 * DraftManager.DraftStore. Each change method sets the in-memory field and, if that field's
 * throttle allows, calls saveEditEntity. saveEditEntity stamps editTime and forwards the value by
 * a string key to the matching store update once id links the draft to a stored row. As a data
 * class with only isShort in its constructor, equality, hashing and copy consider isShort alone.
 */
package com.quanora.user.richtext.entity

import android.text.TextUtils
import com.quanora.user.richtext.draft.manager.DraftManager
import org.json.JSONArray
import org.json.JSONObject

/**
 *  草稿编辑作品所包含的数据和一个id对应
 */
data class DraftEditEntity(var isShort: Boolean) {

    /**
     * 最后一次更新的时间戳
     */
    var editTime: Long = System.currentTimeMillis()
            //非正常退出 若值为true则代表非正常退出
    var isCrashExit: Boolean = true
    /**
     * 本地草稿ID，未关联草稿时为-1
     */
    var id: Long = -1


    /**
     * 两次保存草稿之间的最小间隔时间(毫秒)
     */
    private val intervalTime: Int = 300

    /**
     * Per-field timestamps of the last persisted write, shared with the change methods below to
     * throttle saves; a value is written only when more than intervalTime ms have passed since
     * that field's previous save.
     */
    private var lastSaveShortContentTime: Long = 0

    /**
     * 短内容视频路径
     */
    var shortVideoPath: String? = null
    private var lastSaveShortVideoTime: Long = 0

    /**
     * 短内容图片列表
     */
    var shortImages: List<String>? = null
    private var lastSaveShortImageTime: Long = 0

    /**
     * 短内容的文字内容
     */
    var shortContent: String? = null
    private var lastSaveShortTagsTime: Long = 0

    /**
     * 短内容标签Json数组
     */
    var shortTagsJson: JSONArray? = null
    private var lastSaveLongContentTime: Long = 0

    /**
     * 文章的封面
     */
    var longCover: JSONObject? = null
    private var lastSaveLongCoverTime: Long = 0

    /**
     * 长作品标题
     */
    var longTitle: String? = null
    private var lastSaveLongTitleTime: Long = 0

    /**
     * 长作品内容
     */
    var longContent: String? = null
    private var lastSaveLongTagsTime: Long = 0

    /**
     * 长内容标签Json数组
     */
    var longTagsJson: JSONArray? = null
    private var lastSaveLongTopicsTime: Long = 0

    /**
     * 长内容话题列表
     */
    var longTopics: List<String>? = null


    /**
     * Stamps editTime with the given value, or the current time when it is null. Then, only when
     * id > 0, it forwards the value to the DraftStore update that matches the type key. The stamp
     * happens even for unlinked drafts and unknown keys, which persist nothing.
     */
    fun saveEditEntity(type: String, any: Any?, editTime: Long? = null) {

        this.editTime = editTime ?: System.currentTimeMillis()
        if (id <= 0) return
        when (type) {
            "isCrashExit" -> {
                // Passes the whole entity rather than the boolean argument.
                DraftManager.DraftStore.updateCrashExit(id, this, this.editTime)
            }
            "shortContent" -> {
                // Short and long text share updateContent, as short and long tags share
                // updateTags, so both kinds of draft go through one store update.
                DraftManager.DraftStore.updateContent(id, any as? String, this.editTime)
            }
            "shortImages" -> {
                // A value of the wrong type becomes null through the safe cast rather than
                // throwing.
                DraftManager.DraftStore.updateImages(id, any as? MutableList<String>, this.editTime)
            }
            "shortVideo" -> {
                DraftManager.DraftStore.updateVideo(id, any as? String, this.editTime)
            }
            "shortTags" -> {
                DraftManager.DraftStore.updateTags(id, any as? JSONArray, this.editTime)
            }

            "longCover" -> {
                DraftManager.DraftStore.updateCover(id, any as? JSONObject, this.editTime)
            }
            "longTitle" -> {
                DraftManager.DraftStore.updateTitle(id, any as? String, this.editTime)
            }
            "longContent" -> {
                DraftManager.DraftStore.updateContent(id, any as? String, this.editTime)
            }
            "longTags" -> {
                DraftManager.DraftStore.updateTags(id, any as? JSONArray, this.editTime)
            }
            "longTopics" -> {
                DraftManager.DraftStore.updateTopics(id, any as? MutableList<String>, this.editTime)
            }
            else -> {

            }
        }

    }

    //删除本地草稿
    fun removeEntity() {
        // Passes id as it stands, including -1 for a draft never linked to a stored row.
        DraftManager.DraftStore.removeDraft(id)
    }

    /**
     * For short drafts an empty image list still counts as content, because only null is checked;
     * for long drafts cover, tags and topics are ignored.
     */
    fun isEmptyEntity(): Boolean {
        return when {
            isShort -> TextUtils.isEmpty(shortContent) && TextUtils.isEmpty(shortVideoPath) && shortImages == null
            else -> TextUtils.isEmpty(longTitle) && TextUtils.isEmpty(longContent)
        }
    }

    /**
     * Saves at once with no throttle, unlike the change methods below.
     */
    fun changeCrashExit(isCrashExit: Boolean, editTime: Long? = null) {
        this.isCrashExit = isCrashExit
        saveEditEntity("isCrashExit", isCrashExit, editTime)
    }

    /**
     * The in-memory value always updates, but persisting it is throttled. With
     * lastSaveShortContentTime at 1000, a call at 1200 (200 ms later) only updates memory, while
     * one at 1350 (350 > 300) saves and moves the timestamp. A skipped value stays unsaved until a
     * later call gets through.
     */
    fun changeShortContent(shortContent: String?, editTime: Long? = null) {
        this.shortContent = shortContent
        if (System.currentTimeMillis() - lastSaveShortContentTime > intervalTime) {
            saveEditEntity("shortContent", shortContent, editTime)
            // The timestamp moves even when id <= 0 made the save a no-op, so unlinked drafts are
            // throttled too.
            lastSaveShortContentTime = System.currentTimeMillis()
        }
    }

    /**
     * Stored video and images are kept exclusive: saving a video also writes a null image list,
     * though shortImages in memory is left as it is.
     */
    fun changeShortVideo(shortVideoPath: String?, editTime: Long? = null) {
        this.shortVideoPath = shortVideoPath
        if (System.currentTimeMillis() - lastSaveShortVideoTime > intervalTime) {
            saveEditEntity("shortVideo", shortVideoPath, editTime)
            saveEditEntity("shortImages", null, editTime)
            lastSaveShortVideoTime = System.currentTimeMillis()
        }
    }

    /**
     * Mirror of changeShortVideo: saving images writes a null stored video, while shortVideoPath
     * in memory is unchanged.
     */
    fun changeShortImage(shortImages: List<String>?, editTime: Long? = null) {
        this.shortImages = shortImages
        if (System.currentTimeMillis() - lastSaveShortImageTime > intervalTime) {
            saveEditEntity("shortImages", shortImages, editTime)
            saveEditEntity("shortVideo", null, editTime)
            lastSaveShortImageTime = System.currentTimeMillis()
        }
    }

    fun changeShortTags(shortTagsJson: JSONArray?, editTime: Long? = null) {
        this.shortTagsJson = shortTagsJson
        if (System.currentTimeMillis() - lastSaveShortTagsTime > intervalTime) {
            saveEditEntity("shortTags", shortTagsJson, editTime)
            lastSaveShortTagsTime = System.currentTimeMillis()
        }
    }

    fun changeLongCover(longCover: JSONObject?, editTime: Long? = null) {
        this.longCover = longCover
        if (System.currentTimeMillis() - lastSaveLongCoverTime > intervalTime) {
            saveEditEntity("longCover", longCover, editTime)
            lastSaveLongCoverTime = System.currentTimeMillis()
        }
    }

    fun changeLongTitle(longTitle: String?, editTime: Long? = null) {
        this.longTitle = longTitle
        if (System.currentTimeMillis() - lastSaveLongTitleTime > intervalTime) {
            saveEditEntity("longTitle", longTitle, editTime)
            lastSaveLongTitleTime = System.currentTimeMillis()
        }
    }

    fun changeLongContent(longContent: String?, editTime: Long? = null) {
        this.longContent = longContent
        if (System.currentTimeMillis() - lastSaveLongContentTime > intervalTime) {
            saveEditEntity("longContent", longContent, editTime)
            lastSaveLongContentTime = System.currentTimeMillis()
        }
    }

    fun changeLongTags(longTagsJson: JSONArray?, editTime: Long? = null) {
        this.longTagsJson = longTagsJson
        if (System.currentTimeMillis() - lastSaveLongTagsTime > intervalTime) {
            saveEditEntity("longTags", longTagsJson, editTime)
            lastSaveLongTagsTime = System.currentTimeMillis()
        }
    }

    fun changeLongTopics(longTopics: List<String>?, editTime: Long? = null) {
        this.longTopics = longTopics
        if (System.currentTimeMillis() - lastSaveLongTopicsTime > intervalTime) {
            saveEditEntity("longTopics", longTopics, editTime)
            lastSaveLongTopicsTime = System.currentTimeMillis()
        }
    }
}
