/*
 * Holds recommendation metadata for an item; every field is nullable and defaults to empty or
 * zero.
 */
package com.quanora.common.logreport.entity

import com.quanora.common.entity.EntityInterface

data class RecommendEntity(
        var author: String? = "",
        var aid: String? = "",
        var weight: Int? = 0,
        var topics: String? = "",
        var tags: String? = ""
) : EntityInterface
