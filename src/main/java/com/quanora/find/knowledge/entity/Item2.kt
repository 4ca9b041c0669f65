/*
 * One article entry in a knowledge list; every field has a default, so no arguments are needed.
 */
package com.quanora.find.knowledge.entity

import com.quanora.common.entity.EntityInterface

data class Item2(
        var articleId: String = "",
        var categoryId: Int = 0,
        var cover: String = "",
        var subTitle: String = "",
        var title: String = ""
):EntityInterface
