/*
 * A base activity that runs every lifecycle step inside a try/catch: debug builds rethrow, and
 * release builds log the error through LogReport and usually finish the activity. onCreate seeds
 * the network state, styles the status bar, injects ARouter fields, then calls the subclass's
 * initData before ManagerReflect and EventBusReflect are set up, so they see the content view
 * initData built. Subclasses hook in through the open …Callback methods, because the framework
 * overrides are final. Data loading goes through checkData and loadData, gated by the resumed
 * flag, and runs again whenever a network receiver, registered only between onResume and onPause,
 * sees connectivity come back.
 */
package com.quanora.common.base.safe

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.font.util.DefaultFontUtils
import com.githang.statusbar.StatusBarCompat
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.quanora.common.base.reflect.EventBusReflect
import com.quanora.common.base.reflect.ManagerReflect
import com.quanora.common.base.manager.DialogManager
import com.quanora.common.base.manager.EventBusManager
import com.quanora.common.base.manager.ImageManager
import com.quanora.common.base.manager.PopupWindowManager
import com.quanora.common.base.manager.RecyclerManager
import com.quanora.common.base.manager.SafeContract
import com.quanora.common.base.manager.ToastManager
import com.quanora.common.base.manager.ToolsBarManager
import com.quanora.common.config.ApiConfig
import com.quanora.common.app.AppContextHolder
import com.quanora.common.logreport.LogReport

import java.io.UnsupportedEncodingException

abstract class SafeActivity : AppCompatActivity(), SafeContract {

    companion object {
        /** True when the activity is null, finishing or already destroyed. */
        fun isActivityFinished(activity: Activity?): Boolean {
            if (activity == null) {
                return true
            }
            val result1 = activity.isFinishing
            // The condition amounts to SDK_INT >= 17, since Activity.isDestroyed only exists from
            // API 17; older devices can only report isFinishing.
            val result2 = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.isFinishing || activity.isDestroyed
            } else {
                result1
            }
            return result2
        }
    }

    /**
     * Mirrors the last onWindowFocusChanged value; it is written there and not read anywhere in
     * this class.
     */
    private var windowFocused = false
    /**
     * True only between onResume and onPause; shouldCheckData needs it, so neither checkData nor
     * the network receiver loads data while the activity is in the background.
     */
    private var resumed = false

    /**
     * The last known connectivity, first read in onCreate and then kept current by
     * NetworkReceiver; it is needed to spot the moment the network goes from unavailable to
     * available.
     */
    private var networkAvailable = false
    private var networkReceiver: NetworkReceiver? = null
    /**
     * Run and emptied the next time the window gains focus, in insertion order.
     */
    private val pendingRunnables = ArrayList<Runnable>()

    @Throws(UnsupportedEncodingException::class)
    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * Each manager is built on first access from its lazy holder, so an activity that never
     * touches, say, the toast manager never creates one; the open properties let subclasses supply
     * their own.
     */
    private val toolsBarManagerLazy = lazy { ToolsBarManager(this) }
    open val toolsBarManager: ToolsBarManager by toolsBarManagerLazy

    private val dialogManagerLazy = lazy { DialogManager(this) }
    open val dialogManager: DialogManager by dialogManagerLazy

    private val toastManagerLazy = lazy { ToastManager(this) }
    open val toastManager: ToastManager by toastManagerLazy

    private val imageManagerLazy = lazy { ImageManager(this) }
    open val imageManager: ImageManager by imageManagerLazy

    private val recyclerManagerLazy = lazy { RecyclerManager() }
    protected val recyclerManager: RecyclerManager by recyclerManagerLazy

    private val eventBusManagerLazy = lazy { EventBusManager() }
    open val eventBusManager: EventBusManager by eventBusManagerLazy

    private val popupWindowManagerLazy = lazy { PopupWindowManager() }
    protected val popupWindowManager: PopupWindowManager by popupWindowManagerLazy

    private val managerReflectLazy = lazy { ManagerReflect(this) }
    private val managerReflect: ManagerReflect by managerReflectLazy

    private val eventReflectLazy = lazy { EventBusReflect(this) }
    private val eventReflect: EventBusReflect by eventReflectLazy

    protected open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * Final, so subclasses put their setup in initData. The order matters: the root view is taken
     * after initData, so it is only non-null if initData has set a content view; otherwise a null
     * root view is passed on through the safe calls.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            networkAvailable = NetworkUtils.isAvailable(this)
            if (isStatusBarEnabled()) {
                applyStatusBar()
            }
            ARouter.getInstance().inject(this)
            initData(savedInstanceState)
            managerReflect.init()
            // The first child of android.R.id.content is the view inflated by setContentView, not
            // the window decor.
            val rootView = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            managerReflect.setRootView(rootView)
            managerReflect.onCreate(savedInstanceState)
            eventReflect.register()
        } catch (e: Exception) {
            // Debug builds rethrow so the crash shows up during development; release builds log
            // with the class's simple name and close the screen rather than leave it half-built.
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onCreate Error!!!!!!", e)
                finish()
            }
        }
    }

    // White status bar from Marshmallow on, otherwise a black one without light mode
    private fun applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, Color.WHITE)
        } else {
            StatusBarCompat.setStatusBarColor(this, Color.BLACK)
            StatusBarCompat.setLightStatusBar(window, false)
        }
    }

    /**
     * The default font is applied before super.setContentView inflates the layout; the three
     * overloads share the same error policy as the lifecycle methods.
     */
    final override fun setContentView(layoutResID: Int) {
        try {
            DefaultFontUtils.setDefaultFont(this, AppContextHolder.getContext())
            super.setContentView(layoutResID)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " setContentView Error!!!!!!", e)
                finish()
            }
        }
    }

    final override fun setContentView(view: View) {
        try {
            DefaultFontUtils.setDefaultFont(this, AppContextHolder.getContext())
            super.setContentView(view)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " setContentView Error!!!!!!", e)
                finish()
            }
        }
    }

    final override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        try {
            DefaultFontUtils.setDefaultFont(this, AppContextHolder.getContext())
            super.setContentView(view, params)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " setContentView Error!!!!!!", e)
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The toolbar manager chooses the menu; its return value decides whether the menu is
        // shown.
        return toolsBarManager.onCreateOptionsMenu(this.menuInflater, menu)
    }

    private fun registerNetworkReceiver() {
        try {
            val filter = IntentFilter()
            filter.addAction(getNetworkAction())
            // Priority 1000 asks for this receiver to be delivered ahead of lower-priority
            // receivers of the same ordered broadcast.
            filter.priority = 1000
            networkReceiver = NetworkReceiver()
            // Registered anew on every onResume and removed on every onPause, so at most one
            // receiver is live, and only while the activity is in the foreground.
            registerReceiver(networkReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterNetworkReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example after a registration failed; the catch absorbs it.
            unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected open fun onStartCallback() {

    }

    final override fun onStart() {
        super.onStart()
        try {
            onStartCallback()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onStart Error!!!!!!", e)
                finish()
            }
        }
    }

    protected open fun onResumeCallback() {

    }

    final override fun onResume() {
        super.onResume()
        try {
            // Set before checkData runs at the end of onResume, so shouldCheckData can pass.
            resumed = true
            registerNetworkReceiver()
            onResumeCallback()
            managerReflect.onResume()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onResume Error!!!!!!", e)
                finish()
            }
        }
        // Called outside the try because checkData has its own catch; it runs even when the block
        // above failed in release and finish was called, and isActivityFinished then stops the
        // load.
        checkData()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowFocused = hasFocus
        if (hasFocus) {
            val iterator = pendingRunnables.iterator()
            while (iterator.hasNext()) {
                val runnable = iterator.next()
                try {
                    // Each runnable is removed before it runs, so one that throws is not retried
                    // on the next focus gain. In release the loop goes on after finish; in debug
                    // the rethrow leaves the remaining runnables queued.
                    iterator.remove()
                    runnable.run()
                } catch (e: Exception) {
                    if (ApiConfig.isDebug()) {
                        throw e
                    } else {
                        LogReport.e(getLogTag(), this.javaClass.simpleName + " onWindowFocusChanged run runnable Error!!!!!!", e)
                        finish()
                    }
                }
            }
        }
    }

    protected open fun onPauseCallback() {

    }

    /**
     * Final so the gate cannot be skipped; subclasses override loadData instead.
     */
    final fun checkData() {
        try {
            if (shouldCheckData()) {
                loadData()
            }
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " checkData Error!!!!!!", e)
                finish()
            }
        }
    }

    fun shouldCheckData(): Boolean{
        // Example: after onPause, resumed is false and this returns false, so a network change
        // while in the background does not call loadData.
        return resumed && !isActivityFinished(this)
    }

    protected open fun loadData() {

    }

    protected open fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            onActivityResultCallback(requestCode, resultCode, data)
            managerReflect.onActivityResult(requestCode, resultCode, data)

        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onActivityResult Error!!!!!!", e)
                finish()
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        try {
            // Cleared first so that a reload triggered during pausing is rejected by
            // shouldCheckData.
            resumed = false
            unregisterNetworkReceiver()
            onPauseCallback()
            managerReflect.onPause()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onPause Error!!!!!!", e)
                // Checked here because finish may already have started, and calling it again would
                // repeat the teardown in finish.
                if (!isActivityFinished(this)){
                    finish()
                }
            }
        }
    }

    protected open fun onFinishCallback() {

    }

    final override fun finish() {
        // super.finish runs first, so teardown follows even if a callback below throws; in release
        // the catch only logs, since calling finish here again would recurse.
        super.finish()
        try {
            onFinishCallback()
            managerReflect.onFinish()
            // Unregistering here lets a finishing activity stop taking events before onDestroy.
            eventReflect.unregister()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " finish Error!!!!!!", e)
                e.printStackTrace()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the reflected managers add their own state to the same bundle.
        managerReflect.onSaveInstanceState(outState)
    }

    protected open fun onStopCallback() {

    }

    final override fun onStop() {
        super.onStop()
        try {
            onStopCallback()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onStop Error!!!!!!", e)
                // As in onPause, finish is skipped when the activity is already finishing or
                // destroyed.
                if (!isActivityFinished(this)){
                    finish()
                }
            }
        }
    }

    protected open fun onDestroyCallback() {

    }

    final override fun onDestroy() {
        super.onDestroy()
        try {
            // finish already unregisters; this covers a destroy without finish.
            if (!isFinishing) {
                eventReflect.unregister()
            }
            onDestroyCallback()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                // No finish here, since the activity is already destroyed.
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onDestroy Error!!!!!!", e)
            }
        }
    }

    protected open fun onPermissionResultCallback(requestCode: Int, permissions: Array<String>, grantResults: IntArray){

    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            onPermissionResultCallback(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(getLogTag(), this.javaClass.simpleName + " onRequestPermissionsResult Error!!!!!!", e)
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Applies the default font again after a configuration change, this time with the context
        // from AppContextHolder.getInstance().getAppContext().
        DefaultFontUtils.setDefaultFont(this, AppContextHolder.getInstance().getAppContext())
    }

    // Reloads data when the network becomes available again
    private inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts whose action differs from getNetworkAction are ignored, and
            // networkAvailable stays as it was.
            if (TextUtils.equals(intent.action, getNetworkAction())) {
                val isNetworkAvailable = NetworkUtils.isAvailable(context)
                // Reloads only on a change from unavailable to available. For example, if
                // networkAvailable is false, a broadcast reports a connection and the activity is
                // resumed, then loadData runs; an available-to-available broadcast does nothing.
                if (!networkAvailable && isNetworkAvailable) {
                    if (shouldCheckData()){
                        loadData()
                    }
                }
                // Updated whether or not a reload happened, so a loss of connection is recorded
                // and the next recovery triggers a reload.
                networkAvailable = isNetworkAvailable
            }
        }
    }

    open fun showDialog(){
        // Shows the shared dialog from the lazily built DialogManager; hideDialog dismisses the
        // same one.
        dialogManager.show()
    }

    open fun hideDialog(){
        dialogManager.dismiss()
    }
}
