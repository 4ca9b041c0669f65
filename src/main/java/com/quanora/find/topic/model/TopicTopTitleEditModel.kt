/*
 * Backs a title edit screen with a live character counter. The model registers itself as the text
 * watcher on the activity's edit field when it is constructed. addData sets the hint, the initial
 * text and the limit. maxCount is the observable copy of the limit, and maxLength is the plain
 * copy used by the counter.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableField
import android.text.Editable
import android.text.TextWatcher
import com.quanora.common.model.ObservableModel
import com.quanora.find.topic.activity.TopicTopTitleEditActivity

class TopicTopTitleEditModel(val activity: TopicTopTitleEditActivity) : ObservableModel(), TextWatcher {
    var content = ObservableField<String>("")
    var contentCount = ObservableField<String>("")
    var contentHit = ObservableField<String>("")
    var maxCount = ObservableField<Int>(30)
    var maxLength = 30

    init {
        activity.binding.edit.addTextChangedListener(this)
    }

    fun addData(content: String, contentHit: String, maxLength: Int) {
        this.contentHit.set(contentHit)
        this.content.set(content)
        maxCount.set(maxLength)
        this.maxLength = maxLength
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // With 12 characters and a limit of 30, this shows "12 / 30". The counter only refreshes
        // on a text change, so a new limit appears at the next edit.
        contentCount.set("${s!!.length} / $maxLength")
    }
}
