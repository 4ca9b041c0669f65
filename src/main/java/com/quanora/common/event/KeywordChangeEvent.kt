package com.quanora.common.event

/**
 * The search keyword changed; result lists reload with it.
 */
class KeywordChangeEvent(val keyword: String)
