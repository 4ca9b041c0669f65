/*
 * A stateless click handler that ignores the clicked view and opens a fixed web page through
 * SimpleWebActivity.
 */
package com.quanora.centre.activity.content

import android.view.View

import com.quanora.user.activity.SimpleWebActivity

object CreateOpusClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        SimpleWebActivity.openPage("http://m.studio.example/app/opus/create")
    }
}
