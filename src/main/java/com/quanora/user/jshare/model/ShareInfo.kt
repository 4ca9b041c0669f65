package com.quanora.user.jshare.model

/**
 * 分享内容: 标题, 描述, 链接和图片
 */
data class ShareInfo(val title: String, val content: String, val url: String, val image: String) {

    companion object {
        /**
         * Null parts become empty strings, so the share code can truncate and join them freely.
         */
        fun create(title: String?, content: String?, url: String?, image: String?): ShareInfo {
            return ShareInfo(title ?: "", content ?: "", url ?: "", image ?: "")
        }
    }
}
