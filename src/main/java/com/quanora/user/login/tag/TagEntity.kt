/*
 * Holds one tag's id and name, and whether it is checked.
 */
package com.quanora.user.login.tag

import com.quanora.common.entity.EntityInterface

data class TagEntity(var id: Int = 0, var check: Boolean = false, var name: String = "") : EntityInterface
