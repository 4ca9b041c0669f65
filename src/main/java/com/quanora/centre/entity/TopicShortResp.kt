package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.ImageUrlHelper

/**
 * imageUrl sits in the class body, so equals, hashCode, toString and copy ignore it, and copy
 * resets it to empty.
 */
data class TopicShortResp(
    var attendCount: String = "",
    var isWatch: Boolean = false,
    var readCount: String = "",
    var topic: String = "",
    var topicId: String = "",
    var url: String = "",
    var primary: Int = 0
): EntityInterface {
    // the stored value is passed through the image url helper on every read
    var imageUrl: String = ""
        get() { return ImageUrlHelper.originalUrl(field) }
}
