/*
 * Holds one selectable row: drawable resource id, check state, title and type.
 */
package com.quanora.user.login.commond.entity

import com.quanora.common.entity.EntityInterface

data class ItemEntity(var rId: Int=0, var isCheck: Boolean = false, var title: String = "", var type: Int = 0): EntityInterface {

}
