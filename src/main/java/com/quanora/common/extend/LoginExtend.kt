package com.quanora.common.extend

import android.support.v4.view.ViewPager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/** A JSON object as a request body of the API. */
fun JSONObject.toJsonBody(): RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toString())

/** Calls [action] with the position of each page selected. */
fun ViewPager.setOnPageSelectedListener(action: (position: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}
