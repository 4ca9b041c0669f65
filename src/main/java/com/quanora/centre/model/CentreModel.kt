/*
 * Holds the values a user-centre screen displays, as data-binding observables. The constructor
 * turns each count into a string once, in init. After that, any change has to be made by setting
 * the fields themselves. draftCount stays unset until setDraftCount is called.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.quanora.common.model.ObservableModel

class CentreModel(name: String, agp: String, follow: Int, fans: Int, topic: Int,game: Int,sendContent: Int) : ObservableModel() {
    var nickname = ObservableField<String>()
    var autograph = ObservableField<String>()
    var follownum = ObservableField<String>()
    var fansnum = ObservableField<String>()
    var topicnum = ObservableField<String>()
    var gameCount = ObservableField<String>()
    var sendContentCount = ObservableField<String>()
    var draftCount = ObservableField<String>()
    /**
     * An ObservableInt starts at 0.
     */
    val newVermicelli = ObservableInt()
    val maxVermicelli = 999
    fun setDraftCount(i:Int){
        // A count of 5, for example, is shown as the string "5".
        draftCount.set(i.toString())
    }
    init {
        // The constructor parameters are only read here, and the model keeps no link back to them.
        nickname.set(name)
        autograph.set(agp)
        follownum.set(follow.toString())
        fansnum.set(fans.toString())
        topicnum.set(topic.toString())
        sendContentCount.set(sendContent.toString())
        gameCount.set(game.toString())

    }

    fun refreshNewFans() {
    }

}
