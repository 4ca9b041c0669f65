/*
 * Holds the home fragment's bound state: an observable select value and a showInviteBar flag, plus
 * a click handler.
 */
package com.quanora.home.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.view.View
import com.quanora.home.fragment.HomeFragment

class HomeFragmentModel(val fragment: HomeFragment) {
    val select = ObservableInt()
    val showInviteBar = ObservableBoolean()

    fun clickPerfectInfo(v: View) {


    }
}
