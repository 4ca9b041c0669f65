/*
 * Wraps a single non-null fullUrl string as an EntityInterface value.
 */
package com.quanora.centre.entity

import com.quanora.common.entity.EntityInterface

data class GameTicketEntity(
    val fullUrl: String
): EntityInterface
