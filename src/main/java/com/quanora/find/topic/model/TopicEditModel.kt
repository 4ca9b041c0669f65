/*
 * Holds the bindable state of a text editing screen. At construction it registers itself as a text
 * watcher on the activity's edit field. addData then sets the text, hint and length limit, and
 * every text change rewrites the counter.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableField
import android.text.Editable
import android.text.TextWatcher

import com.quanora.common.model.ObservableModel
import com.quanora.find.topic.activity.TopicEditActivity

class TopicEditModel(val activity: TopicEditActivity) : ObservableModel(), TextWatcher {

    var maxLength = 30

    var content = ObservableField<String>("")
    var contentHit = ObservableField<String>("")
    var contentCount = ObservableField<String>("")
    var maxCount = ObservableField<Int>(30)

    init {
        activity.binding.apply {
            edit.addTextChangedListener(this@TopicEditModel)
        }
    }

    fun addData(content:String,contentHit:String,maxLength: Int){
        this.contentHit.set(contentHit)
        this.content.set(content)
        this.maxCount.set(maxLength)
        this.maxLength = maxLength
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Gives for example "12 / 30"; maxLength stays 30 until addData changes it.
        contentCount.set("${s?.length!!} / $maxLength")
    }
}
