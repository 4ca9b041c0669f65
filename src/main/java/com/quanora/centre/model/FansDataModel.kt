/*
 * Bindable data for one user row; nickname starts empty, while watchStatus and userId start null.
 */
package com.quanora.centre.model

import android.databinding.ObservableField
import com.quanora.common.model.ObservableModel

class FansDataModel : ObservableModel() {
    var nickname = ObservableField<String>("")
    var watchStatus = ObservableField<Int>()
    var userId= ObservableField<Long>()
}
