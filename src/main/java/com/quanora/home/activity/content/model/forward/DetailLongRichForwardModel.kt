/*
 * Exposes the forwarded long article's cover as a thumbnail URL in an observable field, computed
 * on first access.
 */
package com.quanora.home.activity.content.model.forward

import android.databinding.ObservableField

import com.quanora.common.util.ImageUrlHelper
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.OriginArticle

class DetailLongRichForwardModel(val detail: OriginArticle) : ObservableModel() {
    val cover: ObservableField<String> by lazy { ObservableField<String>(ImageUrlHelper.thumbnailUrl(detail.cover)) }
}
