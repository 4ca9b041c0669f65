/*
 * Holds share data as a title, content, image and url, each of which may be null.
 */
package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface

data class GameShareEntity(
    val title: String?,
    val content: String?,
    val image: String?,
    val url: String?
): EntityInterface
