/*
 * A navigation callback with an empty arrival hook, passed when routing to the scan screen after
 * permission is granted.
 */
package com.quanora.centre.activity.content

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

class QrScanNavCallback : NavCallback() {
    override fun onArrival(postcard: Postcard) {

    }
}
