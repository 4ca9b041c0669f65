package com.quanora.user.oss

import com.quanora.common.entity.EntityInterface

/**
 * 上传文件所用的临时凭证(STS)
 */
data class OssEntity(
        var accessKeyId: String = "",
        var accessKeySecret: String = "",
        var securityToken: String = ""
) : EntityInterface
