/*
 * Carries one page of UserSearchItem results with its page position, page count and a hasNext
 * flag.
 */
package com.quanora.user.richtext.entity

import com.quanora.common.entity.EntityInterface

data class RemindEntity(
    var page: Int = 0,
    var pageSize: Int = 0,
    var hasNext: Boolean = false,
    var totalPage: Int = 0,
    var list:List<UserSearchItem> = emptyList()
) : EntityInterface
