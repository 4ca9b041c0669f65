package com.quanora.common.config

import com.quanora.common.storage.SpHelper

/**
 * The server environments the debug settings switch between; the custom one's host is the
 * "custom_host" setting.
 */
object EnvType {

    private val names = arrayOf("正式环境", "测试环境", "开发环境", "自定义环境")
    private val hosts = arrayOf("https://api.quanora.example/", "https://test-api.quanora.example/", "https://dev-api.quanora.example/")

    @JvmStatic
    fun firstEnv() = 0

    @JvmStatic
    fun secondEnv() = 1

    @JvmStatic
    fun thirdEnv() = 2

    @JvmStatic
    fun customEnv() = 3

    @JvmStatic
    fun getEnvName(type: Int): String = names.getOrElse(type) { names[firstEnv()] }

    @JvmStatic
    fun getEnvHost(type: Int): String? =
            if (type == customEnv()) SpHelper.getString("custom_host").takeIf { it.isNotEmpty() } else hosts.getOrNull(type)
}
