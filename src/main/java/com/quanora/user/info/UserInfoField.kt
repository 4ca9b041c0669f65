package com.quanora.user.info

import com.quanora.common.util.PrefValue

/**
 * The stored field of UserInfo: kept in the app's preferences under the property's name, so the
 * login survives a restart.
 */
fun <T> field(default: T): PrefValue<T> = PrefValue(default)
