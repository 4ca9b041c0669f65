/*
 * Image url with width and height, each defaulting to zero.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class Image(
        val height: Int = 0,
        val imageUrl: String = "",
        val width: Int = 0
) : EntityInterface
