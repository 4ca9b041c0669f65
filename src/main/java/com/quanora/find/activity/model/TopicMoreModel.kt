/*
 * Holds the text of a "more" row and passes root clicks to the listener given to setInfo. setTitle
 * changes only the text.
 */
package com.quanora.find.activity.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel

class TopicMoreModel : ObservableModel(){

    private var clickListten:(()->Unit)? = null //更多被点击的操作

    val text = ObservableField<String>()

    //组件被点击的事件
    fun onRootClick(v:View) {
        // Does nothing until setInfo has stored a listener.
        clickListten?.invoke()
    }

    //更多被点击的操作
    fun setInfo(text:String,listten:(()->Unit)) = let {
        this.text.set(text)
        this.clickListten = listten
    }

    fun setTitle(text:String) = let {
        this.text.set(text)
    }

}
