/*
 * A label node whose child list holds more LabelResult nodes, forming a tree.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class LabelResult(
        val id: Int = 0,
        val child: List<LabelResult> = emptyList(),
        val gmtCreate: String = "",
        val gmtModified: String = "",
        val icon: String = "",
        val mark: String = "",
        val name: String = "",
        val pId: Int = 0,
        var zt: Boolean
) : EntityInterface
