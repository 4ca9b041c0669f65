/*
 * Holds one page of hot-search articles together with its paging flags and totals.
 */
package com.quanora.search.entity

import com.quanora.common.entity.EntityInterface
import com.quanora.home.entity.Data

data class HotSearchEntity(var hasNext: Boolean = true, var list: List<Data> = emptyList(), var page: Int = 0, var pageSize: Int = 0, var totalPage: Int = 0) : EntityInterface
