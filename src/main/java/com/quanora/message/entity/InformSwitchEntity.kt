package com.quanora.message.entity

import com.quanora.common.entity.EntityInterface

/**
 * 开关实体
 */
data class InformSwitchEntity(
        var boxCode: String = "",
        var boxName: String = "",
        var on: Boolean = false // true on / false off
) : EntityInterface
