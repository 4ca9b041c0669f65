/*
 * Wraps a topic's icon, title, discussion count and read count as bindable strings; the counts are
 * set once with plain toString and no formatting.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import com.quanora.common.model.ObservableModel

class ItemTopicModel(ic: String, tit: String, discussCount: Int, readCount: Int) : ObservableModel() {
    var icon = ObservableField<String>()
    var title = ObservableField<String>()
    var discuss = ObservableField<String>()
    var read = ObservableField<String>()

    init {
        this.icon.set(ic)
        this.title.set(tit)
        this.discuss.set(discussCount.toString())
        this.read.set(readCount.toString())
    }
}
