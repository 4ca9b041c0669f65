package com.quanora.common.base.manager

import android.content.Intent
import android.os.Bundle
import android.view.View

/**
 * A manager that follows its page's lifecycle; ManagerReflect hands each step on to it.
 */
interface PageLifecycle {
    fun onCreate(savedInstanceState: Bundle?)
    fun onViewCreated(view: View?)
    fun onResume()
    fun onPause()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onSaveInstanceState(savedInstanceState: Bundle?)
    fun onDestroy()
    fun release()
}
