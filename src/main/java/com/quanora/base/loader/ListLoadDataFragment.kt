/*
 * Adds page tracking to a list fragment that loads data. Each loaded batch goes through
 * convertToItems, which copies the subclass's parsed page info into one shared PageInfo and then
 * builds Epoxy models. After data is rendered, appended or added, totalPage is compared with
 * currentPage to tell the refresh layout whether more pages exist. Each comparison uses whatever
 * values convertToItems last stored. Refresh, load-more and display failures go to ErrorReporter
 * before the base class handles them.
 */
package com.quanora.base.loader

import com.airbnb.epoxy.EpoxyModel
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.user.network.ErrorReporter
import com.quanora.user.service.PageInfo

abstract class ListLoadDataFragment : BaseLoadDataFragment() {

    /**
     * Created once and updated field by field, so the object from getPageInfo stays current.
     */
    private val mPageInfo: PageInfo by lazy { PageInfo() }

    abstract fun createLoader(): BaseLoader?

    abstract fun parsePageInfo(datas: List<Any>): PageInfo?

    abstract fun buildItems(datas: List<Any>): List<EpoxyModel<*>>

    /**
     * createLoader must return a BaseLoadDataAdapter2; a null or other loader makes this cast
     * throw.
     */
    override fun createModel(): BaseLoadDataAdapter2 = createLoader() as BaseLoadDataAdapter2

    override fun convertToItems(datas: List<Any>): List<EpoxyModel<*>> {
        // Inside apply, the bare names are the parsed object's fields. When parsePageInfo returns
        // null, the previous page values stay unchanged.
        parsePageInfo(datas)?.apply {
            mPageInfo.currentPage = currentPage
            mPageInfo.totalPage = totalPage
            mPageInfo.pageSize = pageSize
        }
        return buildItems(datas)
    }

    fun getPageInfo(): PageInfo = mPageInfo

    override fun renderData(datas: List<Any>) {
        super.renderData(datas)
        // With totalPage 3 and currentPage 3 the layout shows no more data; with currentPage 2
        // load-more stays enabled. An empty result with both values at 0 also counts as the last
        // page.
        if (mPageInfo.totalPage <= mPageInfo.currentPage) {
            // Posting defers the call to the layout's message queue, and a null layout skips it.
            refreshLayout?.post {
                refreshLayout?.setNoMoreData(true)
            }
        } else {
            refreshLayout?.post {
                refreshLayout?.setNoMoreData(false)
            }
        }
    }

    /**
     * The error is reported first, then the base class shows its own failure state.
     */
    override fun onRefreshFailed(code: Int, msg: String) {
        ErrorReporter.handle(code, msg)
        super.onRefreshFailed(code, msg)
    }

    override fun appendData(datas: List<Any>) {
        super.appendData(datas)
        // On the last page this finishes the load-more with no more data, where renderData and addData
        // only mark it.
        if (mPageInfo.totalPage <= mPageInfo.currentPage) {
            refreshLayout?.post {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        } else {
            refreshLayout?.post { refreshLayout?.setNoMoreData(false) }
        }
    }

    override fun onLoadMoreFailed(code: Int, msg: String) {
        ErrorReporter.handle(code, msg)
        super.onLoadMoreFailed(code, msg)
    }

    override fun addData(datas: List<Any>) {
        super.addData(datas)
        if (mPageInfo.totalPage <= mPageInfo.currentPage) {
            refreshLayout?.post {
                refreshLayout?.setNoMoreData(true)
            }
        } else {
            refreshLayout?.post { refreshLayout?.setNoMoreData(false) }
        }

    }

    override fun showFailure(code: Int, msg: String) {
        ErrorReporter.handle(code, msg)
        super.showFailure(code, msg)
    }

}
