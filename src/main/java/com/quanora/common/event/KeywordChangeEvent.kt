package com.quanora.common.event

/**
 * A new search keyword, posted by the results screen to every tab that searches.
 */
data class KeywordChangeEvent(val keyword: String)
