/*
 * Read-only author record; every field has a default, so Comment can default its author to
 * Author().
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class Author(
        val avatar: String = "",
        val nickname: String = "",
        val userGroupType: Int = 0,
        val userId: Long = 0
) : EntityInterface
