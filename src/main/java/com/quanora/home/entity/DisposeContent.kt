/*
 * Holds one mutable, nullable CharSequence that stays null until a caller assigns it.
 */
package com.quanora.home.entity

data class DisposeContent(
        var content: CharSequence? = null
)
