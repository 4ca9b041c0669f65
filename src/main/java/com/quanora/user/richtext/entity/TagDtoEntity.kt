/*
 * Holds a tag's id, name, mark, status and timestamp strings, all defaulting to empty or zero.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class TagDtoEntity(
    var gmtCreate: String = "",
    var gmtModified: String = "",
    var id: Int = 0,
    var mark: String = "",
    var name: String = "",
    var status: Int = 0) : EntityInterface
