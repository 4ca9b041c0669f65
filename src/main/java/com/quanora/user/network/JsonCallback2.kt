package com.quanora.user.network

/**
 * A JsonCallback for calls whose answer the caller only checks for success; "data" may be absent.
 */
abstract class JsonCallback2<T>(type: Class<T>) : JsonCallback<T>(type)
