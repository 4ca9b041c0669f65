/*
 * Holds paging state for lists and turns it into page and pageSize request parameters, falling
 * back to page 1 and size 20 when values are not positive.
 */
package com.quanora.user.service

data class PageInfo(var currentPage: Int = 1, var pageSize: Int = 10, var totalPage: Int = 1) {

    /**
     * 设置列表信息
     */
    fun setPageInfo(page: Int, totalPage: Int, pageSize: Int = -1) {
        this.pageSize = if (pageSize <= 0) 20 else pageSize
        this.totalPage = if (totalPage <= 0) 1 else totalPage
        // The page is clamped to 1..totalPage: page 5 with totalPage 3 gives 3, and page 0 gives
        // 1.
        this.currentPage = if (page > 0) if (page > this.totalPage) this.totalPage else page else 1
    }

    fun setPageSize_2(pageSize: Int): PageInfo {
        this.pageSize = pageSize
        return this
    }

    /**
     * 添加分页数据
     */
    fun putInfo(map: MutableMap<String, Any>): PageInfo {
        val page = if (currentPage > 0) currentPage else 1
        val size = if (pageSize > 0) pageSize else 20
        map.putAll(arrayOf("page" to page, "pageSize" to size))
        return this
    }

    fun getInfoMap(vararg pairs: Pair<String, Any>): HashMap<String, Any> {
        val page = if (currentPage > 0) currentPage else 1
        val size = if (pageSize > 0) pageSize else 20
        // Extra pairs are put after the defaults, so a pair keyed page or pageSize replaces them.
        return hashMapOf<String, Any>("page" to page, "pageSize" to size).apply {
            for (pair in pairs) {
                put(pair.first, pair.second)
            }
        }
    }

    fun isLastPage(): Boolean = currentPage == totalPage
}
