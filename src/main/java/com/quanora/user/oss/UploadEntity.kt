package com.quanora.user.oss

/**
 * 一个上传任务: 存储的对象名和本地文件路径
 */
data class UploadEntity(var objectKey: String, var uploadFilePath: String)
