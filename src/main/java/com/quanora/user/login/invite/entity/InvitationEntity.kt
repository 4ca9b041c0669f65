/*
 * Data class carrying three invitation strings, each with a default, as an EntityInterface.
 */
package com.quanora.user.login.invite.entity

import com.quanora.common.entity.EntityInterface

data class InvitationEntity(val cw: String = "", val inviteCode: String = "", val source: String = "") : EntityInterface
