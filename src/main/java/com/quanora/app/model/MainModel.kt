package com.quanora.app.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableInt

/**
 * The main screen's state: the selected tab and the dot on the "me" tab.
 */
class MainModel {

    val select = ObservableInt(0)

    val showCentreDot = ObservableBoolean(false)
}
