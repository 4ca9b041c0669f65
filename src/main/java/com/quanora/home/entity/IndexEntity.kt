/*
 * One page of home list results: paging counters, a hasNext flag and the page's Data items.
 */
package com.quanora.home.entity

import com.quanora.common.entity.EntityInterface

data class IndexEntity(
    var page: Int = 0,//当前页
    var pageSize: Int = 0,//分页数
    var hasNext: Boolean = false,//是否有下一页
    var totalPage: Int = 0,//总页数
    var last: Long = 0,//最历史时间
    var list: List<Data> = emptyList()
) : EntityInterface
