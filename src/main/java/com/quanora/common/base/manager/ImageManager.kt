package com.quanora.common.base.manager

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Loads images for a page through Glide, bound to the page's lifecycle.
 */
class ImageManager private constructor(private val requestManager: () -> RequestManager) {

    constructor(activity: Activity) : this({ Glide.with(activity) })

    constructor(fragment: Fragment) : this({ Glide.with(fragment) })

    fun load(url: String?, imageView: ImageView) {
        requestManager().load(url).into(imageView)
    }
}
