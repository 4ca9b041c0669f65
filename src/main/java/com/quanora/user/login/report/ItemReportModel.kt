package com.quanora.user.login.report

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel

/**
 * One report reason; tapping it makes it the chosen one.
 */
class ItemReportModel(reason: String, private val parent: ReportActivityModel) : ObservableModel() {
    val text = ObservableField<String>(reason)
    val check = ObservableBoolean(false)

    fun onClick(v: View) {
        parent.choose(this)
    }
}
