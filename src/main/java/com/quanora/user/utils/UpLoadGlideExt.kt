package com.quanora.user.utils

/**
 * 上传文件的本地路径转为可读取的路径: "file://" 开头的去掉前缀, 其他原样
 */
object UpLoadGlideExt {
    fun getPath(path: String): String = if (path.startsWith("file://")) path.substring("file://".length) else path
}
