package com.quanora.business.webview

import android.app.Activity
import android.databinding.ObservableBoolean
import android.view.View
import com.xf.evk.R

/**
 * The game page's state: the share button shows only for a known game, and the share panel
 * (fun_container) opens from it and closes again.
 */
class GameWebModel(private val activity: Activity) {

    val hasGameId = ObservableBoolean(false)

    private val panel: View get() = activity.findViewById(R.id.fun_container)

    fun showSharePanel(v: View) {
        panel.visibility = View.VISIBLE
    }

    fun hideSharePanel() {
        panel.visibility = View.GONE
    }

    fun isSharePanelShown() = panel.visibility == View.VISIBLE

    fun close() {
        activity.finish()
    }
}
