/*
 * Forwards a refresh click from its view to refreshHome on the owning NewBoutiqueFragment.
 */
package com.quanora.home.model

import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.home.fragment.boutique.NewBoutiqueFragment

class LastWatchItemModel(private val boutiqueFragment: NewBoutiqueFragment):ObservableModel() {
    fun onClickRefresh(v: View) {
        boutiqueFragment.refreshHome()
    }
}
