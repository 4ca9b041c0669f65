/*
 * Immutable row data for the invite-code list: a flag, display text and button label.
 */
package com.quanora.centre.model

data class InviteCodeItemModel(val activate:Boolean,val content:String,val button:String)
