package com.quanora.user.issue

import com.quanora.common.entity.EntityInterface

/**
 * One dictionary of the server (ExtraInfo.dictionaryData holds a JSON list of them): its code and
 * the value/name pairs it offers.
 */
data class Dictionary(val code: String = "", val dictionaryValueList: List<DictionaryEntity> = emptyList()) : EntityInterface

data class DictionaryEntity(val value: String = "", val name: String = "") : EntityInterface
