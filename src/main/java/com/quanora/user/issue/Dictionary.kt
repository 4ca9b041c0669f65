package com.quanora.user.issue

/**
 * One dictionary of the server's code tables: its code and its values.
 */
data class Dictionary(val code: String = "", val dictionaryValueList: List<DictionaryEntity> = emptyList())

data class DictionaryEntity(val value: String = "", val name: String = "")
