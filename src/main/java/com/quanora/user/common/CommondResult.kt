/*
 * Carries one string result, empty by default, as an EntityInterface.
 */
package com.quanora.user.common

import com.quanora.common.entity.EntityInterface

data class CommondResult(var word:String = "") : EntityInterface
