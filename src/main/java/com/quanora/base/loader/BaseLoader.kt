package com.quanora.base.loader

import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.user.service.PageInfo

/**
 * The loader of a [ListLoadDataFragment]: its requests read and write the fragment's paging.
 */
abstract class BaseLoader(fragment: ListLoadDataFragment) : BaseLoadDataAdapter2(fragment) {

    val pageInfo: PageInfo = fragment.getPageInfo()
}
