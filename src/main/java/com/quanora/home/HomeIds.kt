package com.quanora.home

/**
 * The binding variables that home's list items set by id (UniversalAdapter items, setVariable).
 */
object HomeIds {
    const val model = BR.model
    const val data = BR.data
    const val item = BR.item
    const val userModel = BR.userModel
    const val selected = BR.selected
    const val tabModel = BR.tabModel
    const val USER_FACE = BR.face
    const val DETAIL_IMAGE = BR.imageModel
    const val DETAIL_PLAIN = BR.plaintModel
    const val DETAIL_VIDEO = BR.videoModel
    const val DETAIL_LONG = BR.longModel
    const val DETAIL_FORWARD = BR.forwardModel
    const val COMMENT_TAB = BR.tabModel
    const val COMMENT = BR.commentModel
}
