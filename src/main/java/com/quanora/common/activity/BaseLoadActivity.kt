/*
 * Adds a progress dialog and data-binding layout setup on top of the event activity and the
 * DataLoader behavior. All dialog work goes through runOnUiThread. One progressDialog field holds
 * the current dialog: each show call first dismisses the previous one, and onDestroy dismisses the
 * last. bindContentView inflates the layout, wraps its root, and after the toolbar is laid out
 * passes the toolbar height to setLayoutOffset.
 */
package com.quanora.common.activity

import android.content.DialogInterface
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.R
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.load.DataLoader
import com.quanora.common.state.LoadState

open class BaseLoadActivity : BaseEventActivity(), DataLoader {

    /**
     * The only dialog this activity tracks; it is replaced by each show call and kept after
     * dismissal.
     */
    private var progressDialog: MaterialDialog? = null

    /**
     * Inflated once on first use with no parent, so the DataLoader code decides where the
     * empty-state view is attached.
     */
    override val layoutEmptyBinding: LayoutEmptyBinding by lazy {
        DataBindingUtil.inflate<LayoutEmptyBinding>(LayoutInflater.from(this), R.layout.layout_empty, null, false)
    }

    /**
     * This and the following overrides forward unchanged to DataLoader's implementations.
     */
    override fun wrapRootView(rootView: View): View = super.wrapRootView(rootView)

    override fun setLayoutOffset(left: Int, top: Int, right: Int, bottom: Int, offsetX: Int, offsetY: Int) {
        return super.setLayoutOffset(left, top, right, bottom, offsetX, offsetY)
    }

    override fun updateAdapter(adapter: UniversalAdapter, list: List<*>?, hasMore: Boolean, type: LoadState, emptyText: String?, errorText: String?, layout: SmartRefreshLayout?, enabled: Boolean?) {
        super.updateAdapter(adapter, list, hasMore, type, emptyText, errorText, layout, enabled)
    }

    override fun setEmptyState(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        super.setEmptyState(layoutEmptyBinding, type)
    }

    override fun showState(type: LoadState, explain: String, describe: String) {
        super.showState(type, explain, describe)
    }

    override fun showTip(title: String?, message: String?, type: LoadState) {
        super.showTip(title, message, type)
    }

    override fun setLoadEnabled(enabled: Boolean) {
        super.setLoadEnabled(enabled)
    }

    override fun showErrorState(type: LoadState, title: String?, message: String?) {
        super.showErrorState(type, title, message)
    }

    override fun createItemModel(type: LoadState, title: String?, message: String?): UniversalAdapter.MultiItemModel<*>? {
        return super.createItemModel(type, title, message)
    }

    override fun getLoadString(@StringRes resId: Int): String = super.getLoadString(resId)

    override fun hideLoading() = super.hideLoading()

    override fun resetLoading() = super.resetLoading()

    /**
     * 显示加载Dialog
     */
    fun showLoadingDialog() {
        // Callers may be on any thread. When already on the UI thread, runOnUiThread runs the
        // block at once, so the old dialog is dismissed before the field is overwritten.
        runOnUiThread {
            dismissProgressDialog()
            progressDialog = MaterialDialog.Builder(this)
                    .content("正在载入数据,请稍候...")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0).build()
            // Passes the new instance explicitly, because the field may have changed again by the
            // time the show runs.
            showDialog(progressDialog)
        }
    }

    /**
     * 显示加载Dialog, 取消时回调listener
     */
    fun showProgressDialog(listener: DialogInterface.OnCancelListener) {
        runOnUiThread {
            dismissProgressDialog()
            progressDialog = MaterialDialog.Builder(this)
                    .content("正在载入数据,请稍候...")
                    .cancelable(true)
                    .cancelListener(listener)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0).build()
            showDialog(progressDialog)
        }

    }

    /**
     * 切换Dialog的监听
     */
    fun changeProgressDialogCancelListener(listener: DialogInterface.OnCancelListener) {
        // Only a dialog that is currently showing gets the new listener; otherwise the call does
        // nothing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.setOnCancelListener(listener)
        }
    }

    /**
     * 关闭loading对话框
     */
    fun dismissProgressDialog() {
        runOnUiThread {
            // Any exception from dismiss is printed, not propagated, so onDestroy and the show
            // methods keep going.
            try {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示dialog
     */
    private fun showDialog(dialog: MaterialDialog?) {
        runOnUiThread(ShowDialogTask(dialog))
    }

    /**
     * Captures the dialog when it is posted and shows that instance even if progressDialog is
     * reassigned before run.
     */
    private class ShowDialogTask(private val dialog: MaterialDialog?) : Runnable {
        override fun run() {
            try {
                dialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy has unregistered from EventBus, so no dialog stays on screen
        // once the activity is destroyed.
        dismissProgressDialog()
    }

    /**
     * DataBindingUtil.setContentView installs the layout and returns its binding. The later
     * setContentView(View) then installs the wrapped root, and for a BaseActivity it goes through
     * that class's override.
     */
    fun <T : ViewDataBinding> bindContentView(@LayoutRes layoutRes: Int): T {
        val binding = DataBindingUtil.setContentView<T>(this, layoutRes)
        val toolbar = binding.root.findViewById<View>(R.id.common_toolbar)
        toolbar?.run {
            // Deferred until the toolbar is laid out, so height is measured: a visible 56px
            // toolbar passes bottom = 56; a hidden or gone one changes nothing.
            post {
                if (visibility == View.VISIBLE) {
                    this@BaseLoadActivity.setLayoutOffset(bottom = height)
                }
            }
        }
        setContentView(wrapRootView(binding.root))
        return binding
    }
}
