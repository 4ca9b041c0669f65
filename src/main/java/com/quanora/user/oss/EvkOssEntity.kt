package com.quanora.user.oss

import com.quanora.common.entity.EntityInterface

/**
 * 上传头像所用的临时凭证: 上传地址、存储空间、凭证和存放目录
 */
data class EvkOssEntity(
        var endpoint: String = "",
        var bucket: String = "",
        var stsToken: String = "",
        var accessKeyId: String = "",
        var accessKeySecret: String = "",
        var dir: String = ""
) : EntityInterface
