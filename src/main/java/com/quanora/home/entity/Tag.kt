package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

/**
 * A post's tag: its id, name and type.
 */
data class Tag(
        val id: String = "",
        val name: String = "",
        val type: Int = 0
) : EntityInterface
