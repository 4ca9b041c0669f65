/*
 * Contract for items with an image list; image clicks do nothing by default.
 */
package com.quanora.home.model.item

import android.databinding.ObservableArrayList

interface ImageFields {

    fun onImageClick(position: Int) {}

    val images: ObservableArrayList<String>

}
