/*
 * Read-only icon, name and type record, like ArticleHeader but without its doc field.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class ArticleHeaderResp(
        val icon: String = "",
        val name: String = "",
        val type: Int = 0
) : EntityInterface
