package com.quanora.user.common

/**
 * Codes of the server's answers ("code" of the envelope) and keys the login screens share.
 */
object ErrorCodes {

    /** Success. */
    const val DEFAULT_CODE = 200

    object Register {
        /** The phone number already has an account. */
        const val NUMBER_HAS_EXIST = 1001
    }

    object ErrorCode {
        /** A refusal whose message is meant for the user. */
        fun showMessageCode() = 1000

        fun alreadyRegistered() = Register.NUMBER_HAS_EXIST

        /** A failure the server did not classify; its message is shown when there is one. */
        fun unknownCode() = 500
    }

    /** A game that is not packed yet, so it can be neither played nor shared. */
    fun notPacked() = 1101

    /** A game that is banned from being played or shared. */
    fun banned() = 1102

    /** The extra an invite code comes in to the register screen. */
    fun inviteCodeKey() = "invite_code"
}
