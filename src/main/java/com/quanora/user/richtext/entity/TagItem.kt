/*
 * Describes one tag: its id, name, mark, status code, and creation and modification times kept as
 * strings.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class TagItem(
        var gmtCreate: String = "",
        var gmtModified: String = "",
        var id: Int = 0,
        var mark: String = "",
        var name: String = "",
        var status: Int = 0
): EntityInterface
