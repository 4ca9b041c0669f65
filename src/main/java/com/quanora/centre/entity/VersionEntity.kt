package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface

/**
 *  应用版本信息
 */
data class VersionEntity(
        val downloadUrl: String = "",
        val gmtCreate: String = "",
        val gmtModified: String = "",
        val id: Int = 0,
        val type: Int = 0,
        val forceUpdate : Int = 0,
        val downloadType : Int = 0,
        val version :String = "",
        val mark : String = ""):EntityInterface
