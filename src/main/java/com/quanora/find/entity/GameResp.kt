/*
 * Game details: type name-value pairs, company, icon, a nullable introduction and a platform list,
 * each defaulted.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

data class GameResp(
        var gameTypeValues: MutableList<DataMap> = arrayListOf(),
        var company: String = "",
        var icon: String = "",
        var introduce: String? = "",
        var platforms: ArrayList<Platform> = arrayListOf()
) : EntityInterface
