/*
 * Login response model whose three fields default to empty strings, with uid read from JSON "id".
 */
package com.quanora.user.info

import com.google.gson.annotations.SerializedName
import com.quanora.common.entity.EntityInterface

data class LoginNewEntity(var token: String = "",
                          @SerializedName("id") var uid: String = "",
                          @SerializedName("xfId") var xfId: String = "") : EntityInterface
