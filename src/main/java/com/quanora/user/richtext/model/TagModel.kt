/*
 * Immutable pairing of a numeric id with its tag text.
 */
package com.quanora.user.richtext.model

data class TagModel(val id: Int, val tag: String)
