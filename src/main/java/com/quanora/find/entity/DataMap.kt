/*
 * A plain name and value pair, both defaulting to empty strings.
 */
package com.quanora.find.entity

import com.quanora.common.entity.EntityInterface

data class DataMap(
    var name: String = "",
    var value: String = ""
) : EntityInterface
