/*
 * Data class holding one mutable photo path, defaulting when omitted, as an EntityInterface.
 */
package com.quanora.user.login.invite.entity

import com.quanora.common.entity.EntityInterface

data class InvitePageEntity(var photoPath: String = "") : EntityInterface
