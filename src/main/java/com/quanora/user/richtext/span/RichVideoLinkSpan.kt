/*
 * A colored span holding a video URL that only this class can set.
 */
package com.quanora.user.richtext.span

import android.text.style.ForegroundColorSpan

class RichVideoLinkSpan protected constructor() : ForegroundColorSpan(0) {
    var videoUrl: String? = null
        private set

}
