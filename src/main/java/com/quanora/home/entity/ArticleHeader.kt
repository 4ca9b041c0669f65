/*
 * Mutable header record holding doc, icon, name and an integer type.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class ArticleHeader(
        var doc: String = "",
        var icon: String = "",
        var name: String = "",
        var type: Int = 0
) : EntityInterface
