package com.quanora.common.config

import com.quanora.common.storage.SpHelper
import com.xf.evk.BuildConfig

/**
 * Build and server settings. The server is the environment chosen in the debug settings
 * ("select_env", with "custom_host" for a custom one), the first one when none was chosen.
 */
object ApiConfig {

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG

    @JvmStatic
    fun buildType(): String = BuildConfig.BUILD_TYPE

    @JvmStatic
    fun versionName(): String = BuildConfig.VERSION_NAME

    @JvmStatic
    fun versionCode(): Int = BuildConfig.VERSION_CODE

    @JvmStatic
    fun currentEnv(): Int = SpHelper.getInt("select_env", EnvType.firstEnv())

    @JvmStatic
    fun host(): String = EnvType.getEnvHost(currentEnv()) ?: EnvType.getEnvHost(EnvType.firstEnv())!!

    /** Base URL of the API: the host with a closing slash, as Retrofit wants it. */
    @JvmStatic
    fun baseUrl(): String = host().let { if (it.endsWith("/")) it else "$it/" }
}
