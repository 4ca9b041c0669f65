package com.quanora.message.chat.entity

import com.quanora.common.entity.EntityInterface

/**
 * describe: im实体
 */

data class LetterEntity(var letterId: String = "",
                        var content: String? = "",
                        var gmtCreate: Long = 0,
                        var attachment: String? = "",
                        var attachmentLocal: String? = "",
                        var letterScene: Long = 0,
                        var letterType: Long = 0,
                        var receiver: LetterUserEntity = LetterUserEntity(),
                        var sender: LetterUserEntity = LetterUserEntity(),
                        var status: Long? = 0,
                        var isSend: Long? = 0)
    : EntityInterface
