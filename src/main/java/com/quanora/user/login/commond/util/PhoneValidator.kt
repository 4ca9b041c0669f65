package com.quanora.user.login.commond.util

/**
 * Checks of what is typed on the login and profile screens.
 */
object PhoneValidator {
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    // Chinese characters, letters, digits, '_' and '-'
    private val NAME = Regex("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$")

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    fun isPhone(phone: String): Boolean = PHONE.matches(phone)

    /**
     * A nickname has 1 to 20 characters.
     */
    fun isNameLengthValid(name: String): Boolean = name.trim().length in 1..20

    fun isSignNameValid(name: String): Boolean = NAME.matches(name)

    fun isNickNameValid(name: String): Boolean = isNameLengthValid(name) && isSignNameValid(name)
}
