/*
 * Supplies the lazy params: the layout params of R.id.relative, read on first access once the
 * header's children exist.
 */
package com.quanora.find.widget

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.quanora.find.R

internal class ParamsInitializer(val header: FindHeaderLayout) : () -> ViewGroup.LayoutParams {
    override fun invoke(): ViewGroup.LayoutParams =
            header.run {
                findViewById<RelativeLayout>(R.id.relative).layoutParams
    }
}
