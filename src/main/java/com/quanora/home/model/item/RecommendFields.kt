/*
 * Requires implementers to expose a RecyclerView; it declares nothing else.
 */
package com.quanora.home.model.item

import android.support.v7.widget.RecyclerView

interface RecommendFields {

    val recyclerview: RecyclerView


}
