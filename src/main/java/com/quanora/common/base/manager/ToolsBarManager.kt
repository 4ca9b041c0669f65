package com.quanora.common.base.manager

import android.app.Activity
import android.view.Menu
import android.view.MenuInflater

/**
 * The title bar of a Safe* page (the layout_toolbar views that the page's layout includes).
 */
class ToolsBarManager(private val activity: Activity?) {

    /** Safe* pages keep their actions in the title bar views, so the options menu stays empty. */
    fun onCreateOptionsMenu(inflater: MenuInflater?, menu: Menu?): Boolean = menu != null
}
