/*
 * Base fragment that adds lazy loading, loading-dialog control and optional EventBus registration
 * on top of BaseLoadFragment. After the view is created it calls initViews, then runs lazyLoad and
 * loadData once the view exists and the fragment is visible, or at once when lazy loading is off.
 * The pendingLoad flag links onViewCreated with setUserVisibleHint, so the load fires from
 * whichever of the two happens last. The host activity captured in onAttach is used for the
 * loading dialog when it is a BaseActivity.
 */
package com.quanora.common.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.a.a.a_2
import com.quanora.common.activity.BaseActivity
import com.quanora.common.app.AppContextHolder
import org.greenrobot.eventbus.EventBus

@Suppress("unused")
/**
 * 所有Fragment的基类
 */
open class BaseFragment : BaseLoadFragment() {

    private var pageName: String = ""

    init {
        // Gives every instance a non-null argument Bundle from construction.
        arguments = Bundle()
    }


    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    protected lateinit var mActivity: FragmentActivity


    /**
     * 当前fragment是否开启懒加载
     */
    open fun isLazyLoadEnabled() = true

    /**
     * 带有懒加载属性的加载方式
     */
    open fun lazyLoad() {

    }


    var isLoaded: Boolean = false //是否已经加载过

    var visibleToUser: Boolean = false //是否是可见状态

    /**
     * True from view creation until the first load, letting setUserVisibleHint start the load when
     * visibility arrives after the view.
     */
    private var pendingLoad: Boolean = false

    open fun isEventBusEnabled() = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        if (isLazyLoadEnabled()) {
            pendingLoad = true
            // Loads now only if the fragment was already marked visible; otherwise
            // setUserVisibleHint starts the load later.
            if (pendingLoad && visibleToUser) loadLazily()
        } else
            loadLazily()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        a_2.a(context, AppContextHolder.getAdaptConfig())
        return view
    }

    open fun onTagged(tag: String, o: Any?) {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
        // Visibility reported before the view exists does not load, because pendingLoad is still
        // false; the stored flag is read later in onViewCreated.
        if (pendingLoad && this.visibleToUser) {
            loadLazily()
        }
    }


    /**
     * Runs lazyLoad then loadData and clears pendingLoad, so loading happens once per created
     * view; repeated visibility changes do not reload.
     */
    private fun loadLazily() {
        lazyLoad()
        loadData()
        pendingLoad = false
        isLoaded = true
    }


    /**
     * 显示加载动画
     */
    fun showLoading() {
        // Has no effect when the host is not a BaseActivity.
        mActivity.let {
            if (it is BaseActivity) {
                it.showLoadingDialog()
            }
        }
    }


    override fun hideLoading() {
        mActivity.let {
            if (it is BaseActivity)
                it.dismissProgressDialog()
        }
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws if the context is null or is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    open fun initViews() { /*初始化View*/
    }

    open fun loadData() {  /*加载数据*/
    }


    /**
     * 获取宿主activity
     */
    fun getAttachedActivity(): FragmentActivity {
        return mActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration errors, such as a subclass with no subscriber methods, are printed instead
        // of thrown.
        if (isEventBusEnabled()) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a later visibility change from loading into a destroyed view; onViewCreated sets
        // the flag again.
        pendingLoad = false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Uses the same flag as onCreate, so registration and removal stay paired.
        if (isEventBusEnabled()) {
            try {
                EventBus.getDefault().unregister(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
