/*
 * A home item with no fields or behavior beyond what HomeItemModel provides.
 */
package com.quanora.home.model.item

import com.quanora.home.model.include.HomeItemModel

class LastWatchModel : HomeItemModel {
    constructor(articleId: String, page: String, init:((LastWatchModel) -> Unit)): super(articleId, page, init as (HomeItemModel) -> Unit)

}
