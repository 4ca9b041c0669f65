/*
 * Fills a LinearLayout with clickable tag labels and is used as a `(LinearLayout) -> Unit`
 * callback. The constructor's layout, if not null, is used in place of the one passed in. Tags
 * must be CharSequence values, or the cast fails.
 */
package com.quanora.home.model.include

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.home.R

class ItemTagsBinder(private val linear: LinearLayout?, private val tags: List<*>?, private val listener: ((tag: Int) -> Unit)?) : (LinearLayout) -> Unit {

    override fun invoke(defaultLine: LinearLayout) {
        val naItemTags = linear ?: defaultLine
        // With null or empty tags the container is hidden. Otherwise it is cleared, shown and
        // filled with at most the first 3 tags.
        if (!tags.isNullOrEmpty()) {
            naItemTags.removeAllViews()
            naItemTags.visibility = View.VISIBLE
            for (index in 0 until tags!!.size) {
                if (index < 3) {
                    val tx = LayoutInflater.from(naItemTags.context).inflate(R.layout.layout_home_item_tag, null).findViewById(R.id.item_tag_tx) as TextView
                    tx.text = tags.get(index) as CharSequence
                    tx.setOnClickListener {
                        // Reports the tag's index in the list, not its text.
                        listener?.invoke(index)
                    }
                    (tx.parent as ViewGroup).removeAllViews()
                    naItemTags.addView(tx)
                }
            }
        } else {
            naItemTags.visibility = View.GONE
        }
    }
}
