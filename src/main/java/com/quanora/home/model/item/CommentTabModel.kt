/*
 * Keeps a header's comment count and the selected sort tab: the hot tab sets isHot to 3 and the
 * new tab sets it to 2, and each passes the same code to listen.
 */
package com.quanora.home.model.item

import android.databinding.ObservableField
import android.view.View

import com.quanora.common.model.ObservableModel

class CommentTabModel(
        private val listen: (Int) -> (Unit)
): ObservableModel(){
    val commentCount = ObservableField<String>("")
    val isHot = ObservableField<Int>(1)

    fun onHotClick(v: View){
        isHot.set(3)
        listen(3)
    }

    fun onNewClick(v: View){
        isHot.set(2)
        listen(2)
    }
}
