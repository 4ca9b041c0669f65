/*
 * A Fragment base class that runs each lifecycle callback inside try/catch and forwards it to a
 * protected onSafe hook. It also forwards many callbacks to ManagerReflect and to EventBusReflect.
 * On a failure, debug builds (ApiConfig.isDebug()) rethrow. Other builds log through LogReport
 * and, in most callbacks, finish the host activity. Visibility comes from setUserVisibleHint and
 * onResume, and it drives loadData at most once per 30 seconds through refreshIfNeeded. A
 * NetworkReceiver, registered only between onResume and onPause, also calls loadData when
 * connectivity goes from unavailable to available while the fragment is visible.
 */
package com.quanora.common.base.safe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.external.init.ContextInitializer
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.quanora.common.app.AppContextHolder
import com.quanora.common.config.ApiConfig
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
import com.quanora.common.logreport.LogReport

abstract class SafeFragment : Fragment(), SafeContract {

    /**
     * The getter ignores the backing field and reads the "title" key of the arguments bundle. It
     * returns "" when there are no arguments or no such key. The setter writes both the field and
     * the bundle.
     */
    var title: String = ""
        get() {
            return arguments?.getString("title") ?: ""
        }
        set(value) {
            field = value
            arguments?.putString("title", value)
        }

    init {
        // Starting with a non-null Bundle lets the title setter store its value before any caller
        // supplies arguments.
        arguments = Bundle()
    }

    /**
     * 复写之后如果没有传值 需要将参数传入
     */
    override fun setArguments(args: Bundle?) {
        // putAll copies the existing arguments into the incoming bundle, so existing keys win. For
        // example, if title was set to "A" and args carries title "B", the stored bundle ends with
        // "A". When args is null, super receives null and the earlier values are no longer kept.
        if (arguments != null && args != null) {
            args.putAll(arguments)
        }
        super.setArguments(args)
    }

    /**
     * Every final lifecycle override follows this pattern: call super first, then the hook. In
     * debug builds the exception is rethrown. Otherwise it is logged with the class name and the
     * activity is finished.
     */
    final override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            onSafeAttach(context)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onSafeAttach Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This snapshot seeds networkAvailable so NetworkReceiver can detect a change from
        // unavailable to available.
        networkAvailable = NetworkUtils.isAvailable(context)
        try {
            // Route arguments fill the @Autowired fields before the fragment sets itself up.
            ARouter.getInstance().inject(this)
            // onSafeCreate runs before managerReflect and eventReflect get onCreate, so an
            // exception in the hook skips both of them.
            onSafeCreate(savedInstanceState)
            managerReflect.onCreate()
            eventReflect.onCreate()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onCreate Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // If createContentView returns null, the activity is finished and the method falls
            // through to super.onCreateView.
            var contentView = createContentView(inflater, container, savedInstanceState)
            // ContextInitializer.init runs after the view is inflated. It also runs before
            // managerReflect sees the view, so it runs even when the view is null.
            ContextInitializer.init(context, AppContextHolder.getContext())
            if (contentView != null) {
                managerReflect.onViewCreated(contentView)
                return contentView
            } else {
                activity?.finish()
            }
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onCreateView Error!!!!!!", e)
            }
            activity?.finish()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 子类实现初始化View逻辑   必须实现
     */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    private var rootView: View? = null
    /**
     * A new receiver instance is created on every registerNetworkReceiver call, and
     * unregisterNetworkReceiver removes the most recent one.
     */
    private var networkReceiver: NetworkReceiver? = null

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView holds the view from here until onDestroyView clears it.
        rootView = view
        try {
            onSafeViewCreated(view, savedInstanceState)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onViewCreated Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            onSafeActivityCreated(savedInstanceState)
            managerReflect.onActivityCreated(savedInstanceState)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onActivityCreated Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    /**
     * 配置菜单栏
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // toolsBarManager is created lazily with the current activity on its first access, which
        // may happen here.
        toolsBarManager.onCreateOptionsMenu(inflater, menu)
    }

    private fun registerNetworkReceiver() {
        try {
            var intentFilter = IntentFilter()
            intentFilter.addAction(networkAction)
            intentFilter.priority = 1000
            networkReceiver = NetworkReceiver()
            // The receiver is registered on the activity. Failures are only printed and never
            // finish the activity.
            activity?.registerReceiver(networkReceiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun unregisterNetworkReceiver() {
        try {
            activity?.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    final override fun onStart() {
        super.onStart()
        try {
            onSafeStart()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onStart Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    /**
     * This flag is set true only when the user-visible hint is on and the fragment is resumed. It
     * is set false when the hint turns off, and it gates isVisibleAndActive.
     */
    private var isFragmentVisible: Boolean = false

    final override fun onResume() {
        super.onResume()
        try {
            // The receiver is registered on each resume and removed on each pause, so network
            // broadcasts are handled only while the fragment is resumed.
            registerNetworkReceiver()
            onSafeResume()
            managerReflect.onResume()
            // The throttle works like this. With lastCheckTime at 0 the fragment refreshes. A
            // resume 10 s later is skipped, and one 31 s later refreshes again. lastCheckTime is
            // stamped before refreshIfNeeded, even when isVisibleAndActive then blocks loadData.
            if (userVisibleHint && isResumed) {
                isFragmentVisible = true
                // 距上次刷新超过30秒才再次刷新
                if (lastCheckTime == 0L || System.currentTimeMillis() - lastCheckTime > 30000) {
                    lastCheckTime = System.currentTimeMillis()
                    refreshIfNeeded()
                }
            }
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onResume Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    /**
     * 可见且活动时加载数据
     */
    protected open fun loadData() {}

    /**
     * 作用类似onResume，在onResume和setUserVisibleHint()中调用,执行loadData()，该方法中可以实现依赖于网络的数据刷新
     */
    final fun refreshIfNeeded() {
        try {
            // loadData runs only when isVisibleAndActive is true. Its exceptions are handled here
            // instead of reaching the caller.
            if (isVisibleAndActive()) {
                loadData()
            }
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " checkData Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    /**
     * 检查是否可见且活动
     */
    final fun isVisibleAndActive(): Boolean {
        // This is true only when isFragmentVisible is set and SafeActivity.isActivityFinished(activity)
        // returns false.
        return isFragmentVisible && !SafeActivity.isActivityFinished(activity)
    }

    /**
     * lastCheckTime is shared by onResume and setUserVisibleHint, so both paths share the same
     * 30-second window. The value 0 means no refresh has happened yet.
     */
    private var lastCheckTime = 0L

    /**
     * 普通fragment执行 有时候如果执行到界面上时fragment可能还没有被添加到Activity上  所以setUserVisibleHint事件方法可能不会调用
     * 所以该事件方法在ViewPager中生效  在普通fragment调用hide或者show的时候不生效
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When the hint turns on before the fragment is resumed, nothing happens here, and
        // onResume performs the check later. When the hint turns off, the flag is cleared and the
        // leave hook runs whether or not the fragment is resumed.
        if (isVisibleToUser && isResumed) {
            isFragmentVisible = true
            // 距上次刷新超过30秒才再次刷新
            if (lastCheckTime == 0L || System.currentTimeMillis() - lastCheckTime > 30000) {
                lastCheckTime = System.currentTimeMillis()
                refreshIfNeeded()
            }
        } else if (!isVisibleToUser) {
            isFragmentVisible = false
            dispatchLeave()
        }
    }

    /**
     * 在setUserVisibleHint()中调用,执行onSafeLeave()
     */
    final fun dispatchLeave() {
        // Unlike the other wrappers, a failure here only logs in non-debug builds and does not
        // finish the activity.
        try {
            onSafeLeave()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onSafeLeave Error!!!!!!", e)
            }
        }

    }

    /**
     * The subclass hook receives the result before managerReflect does. An exception in the hook
     * skips the manager dispatch.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            onSafeActivityResult(requestCode, resultCode, data)
            managerReflect.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onActivityResult Error!!!!!!", e)
            }
            activity?.finish()
        }
    }

    /**
     * The receiver is removed before onSafePause, so no network reload can start during pause
     * handling.
     */
    final override fun onPause() {
        super.onPause()
        try {
            unregisterNetworkReceiver()
            onSafePause()
            managerReflect.onPause()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onPause Error!!!!!!", e)
            }
            // From pause onward, a failure finishes the activity only when
            // SafeActivity.isActivityFinished(activity) is false.
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }
    }

    final override fun onStop() {
        super.onStop()
        try {
            onSafeStop()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onStop Error!!!!!!", e)
            }
            // This uses the same guard as onPause, so finish is not called on an activity already
            // reported finished.
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }
    }

    /**
     * This override is not final. A subclass that overrides it without calling super skips
     * onSafeRelease and onSafeDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // rootView is cleared before the release hooks run.
        rootView = null
        try {
            // onSafeRelease and onSafeDestroyView sit in separate try blocks, so in non-debug
            // builds a failure in the first still lets the second run.
            onSafeRelease()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onSafeRelease Error!!!!!!", e)
            }
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }

        try {
            onSafeDestroyView()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onDestroyView Error!!!!!!", e)
            }
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }
    }


    final override fun onDestroy() {
        super.onDestroy()
        try {
            onSafeDestroy()
            // These run only if onSafeDestroy returns normally. An exception there skips
            // managerReflect.release and eventReflect.onDestroy.
            managerReflect.release()
            eventReflect.onDestroy()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onDestroy Error!!!!!!", e)
            }
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }
    }

    /**
     * This override is not final either. Overriding it without calling super skips onSafeDetach.
     */
    override fun onDetach() {
        super.onDetach()
        try {
            onSafeDetach()
        } catch (e: Exception) {
            if (ApiConfig.isDebug()) {
                throw e
            } else {
                LogReport.e(logTag, javaClass.simpleName + " onDetach Error!!!!!!", e)
            }
            if (activity != null && !SafeActivity.isActivityFinished(activity)) {
                activity?.finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // managerReflect gets the state bundle after the framework has written its own state. This
        // call has no try/catch, so errors propagate.
        managerReflect.onSaveInstanceState(outState)
    }

    /**
     * Both reflect helpers are created on first use, which is onCreate for the lifecycle path.
     */
    private val managerReflect: ManagerReflect by lazy { ManagerReflect(this) }
    private val eventReflect: EventBusReflect by lazy { EventBusReflect(this) }

    /**
     * 处理TAG事件
     */
    open fun handleTagEvent(tag: String, data: Any?) {}

    /**
     * Fragment与Activity解除关联时调用
     */
    protected open fun onSafeDetach() {}

    /**
     * 释放资源
     */
    protected open fun onSafeDestroy() {}

    /**
     * Fragment的View销毁时调用
     */

    protected open fun onSafeDestroyView() {
    }

    /**
     * 初始化菜单栏
     */
    val toolsBarManager by lazy { ToolsBarManager(activity) }

    /**
     * 初始化弹窗对话框
     */
    val dialogManager by lazy { DialogManager(activity) }

    /**
     * 初始化Toast
     */
    val toastManager by lazy { ToastManager(this) }

    /**
     * 初始化列表
     */
    val recyclerManager by lazy { RecyclerManager() }

    /**
     * 初始化事件总线
     */
    val eventBusManager by lazy { EventBusManager() }

    /**
     * 初始化图片显示
     */
    val imageManager by lazy { ImageManager(this) }

    /**
     * 气泡
     */
    val popupWindowManager by lazy { PopupWindowManager() }

    /**
     * 子类可以 操作Activity销毁Result返回值
     */
    protected open fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Fragment关联到Activity时调用
     */
    protected open fun onSafeAttach(context: Context?) {

    }

    /**
     * 子类释放资源
     */
    protected open fun onSafeRelease() {

    }

    /**
     * Fragment创建时调用
     */
    protected open fun onSafeCreate(savedInstanceState: Bundle?) {

    }

    /**
     * 页面变为不可见时调用
     */
    protected open fun onSafeLeave() {

    }

    /**
     * 子类可以 继续加载 必定运行在主线程里面
     */
    protected open fun onSafeResume() {
    }

    /**
     * 子类可以 继续加载 必定运行在主线程里面
     */
    protected open fun onSafeStart() {
    }

    /**
     * 子类可以 释放资源 必定运行在主线程里面
     */
    protected open fun onSafePause() {
    }

    /**
     * View创建完毕之后 运行在主线程里面
     */
    protected open fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * 当Activity创建完毕之后 运行在主线程里面
     */
    protected open fun onSafeActivityCreated(savedInstanceState: Bundle?) {

    }

    /**
     * Fragment Stop的时候
     */
    protected open fun onSafeStop() {

    }


    /***** 网络相关 *****/
    private var networkAvailable = false


    /**
     * As an inner class, the receiver reads and updates the fragment's networkAvailable and calls
     * its loadData directly.
     */
    private inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, networkAction)) {
                // isNetNoAvailable holds the current NetworkUtils.isAvailable result for the
                // fragment's context.
                var isNetNoAvailable = NetworkUtils.isAvailable(getContext())
                // loadData runs only on a change from unavailable to available while the fragment
                // is visible and active. For example, a false snapshot, a broadcast reporting true
                // and a visible fragment trigger loadData. A second broadcast reporting true does
                // not. This path bypasses the 30-second throttle and the try/catch in
                // refreshIfNeeded.
                if (!networkAvailable && isNetNoAvailable && isVisibleAndActive()) {
                    loadData()
                }
                // The snapshot is updated on every matching broadcast, so the next change is
                // measured against this state.
                networkAvailable = isNetNoAvailable
            }
        }
    }
}
