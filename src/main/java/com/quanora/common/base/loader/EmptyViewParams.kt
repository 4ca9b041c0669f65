/*
 * Observable data-binding holder for the state of an empty or error view. Each setter stores its
 * value and then calls notifyPropertyChanged with the matching generated BR id, so bound layouts
 * refresh right away.
 */
package com.quanora.common.base.loader

import android.databinding.BaseObservable
import android.databinding.Bindable
import com.quanora.common.BR
import com.quanora.common.entity.EntityInterface

class EmptyViewParams : BaseObservable(), EntityInterface {
    @get:Bindable
    var image: Int? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.image)
        }
    @get:Bindable
    var explain: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.explain)
        }
    @get:Bindable
    var describe: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.describe)
        }
    /**
     * error and showProgressBar stay false until set; image, explain and describe start as null.
     */
    @get:Bindable
    var error: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.error)
        }
    @get:Bindable
    var showProgressBar: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.showProgressBar)
        }
}
