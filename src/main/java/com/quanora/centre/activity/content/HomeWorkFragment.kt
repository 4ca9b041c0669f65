/*
 * Builds the home work screen from a data-binding layout and wires three buttons: search goes to a
 * routed search screen, create uses the shared web-page listener, and the QR button goes to the
 * scan screen once camera permission is held. Permission requests go through EasyPermissions.
 * onRequestPermissionsResult forwards the system result, and EasyPermissions then calls
 * onPermissionsGranted, which navigates, or onPermissionsDenied, which offers the app's settings
 * page only when a permission is permanently denied. The nested MyWorkListFragment is a paged list
 * of the user's games. Its loader builds requests from the shared pageInfo, and parsePageInfo and
 * buildItems turn each GameResult into page state and rows.
 */
package com.quanora.centre.activity.content

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.GameEmptyModel
import com.quanora.centre.GameItemBinder
import com.quanora.centre.R
import com.quanora.centre.activity.content.model.MyGameModel
import com.quanora.common.app.AppContextHolder
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.entity.GameResult
import com.quanora.home.service.HomeItemService
import com.quanora.user.application.AppPermissions
import com.quanora.user.info.UserInfo
import com.quanora.user.service.PageInfo

import kotlinx.android.synthetic.main.fragment_home_work.*
import pub.devrel.easypermissions.EasyPermissions

class HomeWorkFragment : SafeFragment(), EasyPermissions.PermissionCallbacks {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent and attach set to false, the returned root is detached, and the
        // layout's root params are not resolved against container.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_home_work, null, false)
        return binding.root
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        search.setOnClickListener { ARouter.getInstance().build("/search/main_search_activity").navigation(this.activity) }
        create_container.setOnClickListener(CreateOpusClickListener)

        qrcode_container.setOnClickListener {
            // hasPermissions is true only when every camera permission in the spread is granted,
            // so a partial grant still takes the request branch.
            if (EasyPermissions.hasPermissions(activity!!, *AppPermissions.cameraPermissions())) {
                //跳转到扫描二维码页面
                ARouter.getInstance().build("/app/qrcode_scan").navigation(this.activity ,QrScanArrivalCallback())
            } else {
                //申请权限
                EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机的权限", 0, *AppPermissions.cameraPermissions())
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A plain denial does nothing, so a later tap asks again; only a permanent denial, which
        // the system will not prompt for again, leads to the settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            managerReflect3()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The request above uses code 0, but this callback ignores requestCode and navigates for
        // any grant.
        ARouter.getInstance().build("/app/qrcode_scan").navigation(this.activity, QrScanNavCallback())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Without this forwarding, EasyPermissions never sees the result and neither callback
        // above runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun managerReflect3() {
        // Not cancelable, so the user has to choose one of the two buttons to leave the dialog.
        MaterialDialog.Builder(activity!!)
                .cancelable(false)
                .title("权限设置")
                .content("扫码二维码需要打开相机的权限，请前往系统设置开启")
                .positiveText("去设置")
                .negativeText("取消")
                .onAny(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        when (which) {
                            DialogAction.POSITIVE -> {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // A package-scheme URI built from the app's own package name
                                // points the details screen at this app.
                                val uri = Uri.fromParts("package", AppContextHolder.getAppContext().packageName, null)
                                // The settings screen is started in a new task.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.data = uri
                                // The safe call skips the launch if the fragment has already lost
                                // its activity.
                                activity?.startActivity(intent)
                            }
                            DialogAction.NEGATIVE -> {
                            }
                            else -> {}
                        }

                    }
                })
                .build()
                .show()
    }

    /**
     * A paged list of the current user's games. ListLoadDataFragment drives the loader, and this
     * class supplies paging parsing and row building.
     */
    class MyWorkListFragment : ListLoadDataFragment() {

        inner class MyWorkListFragmentModel(fragment: MyWorkListFragment) : BaseLoader(fragment) {
            private val service by lazy { HomeItemService.create() }

            /**
             * The first page is always page 1 for UserInfo.uid, sized by the current
             * pageInfo.pageSize.
             */
            override fun createFirstPageRequests(input: Any?): List<LoadItem<*>> {
                return listOf(
                        BaseLoadDataAdapter2.DataSourceRequest(service.getGameList(UserInfo.uid, 1, pageInfo.pageSize), GameResult::class.java)
                )
            }

            /**
             * The next page is one past the page last parsed; for example, currentPage 2 from
             * parsePageInfo makes this request page 3.
             */
            override fun createNextPageRequests(input: Any?): List<LoadItem<*>> {
                return listOf(
                        BaseLoadDataAdapter2.DataSourceRequest(service.getGameList(UserInfo.uid, pageInfo.currentPage + 1, pageInfo.pageSize), GameResult::class.java)
                )
            }
        }

        /**
         * Lazy, so the loader is created with this fragment on the first createLoader call.
         */
        private val model by lazy { MyWorkListFragmentModel(this) }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
            val params = EmptyViewParams().apply {
                describe = null
                image = R.drawable.img_empty_not_data
                explain = "什么都没有...创建个游戏玩玩呗～"
            }
            adapter.applyEmptySettingParams(params)
            // 30dp converted to pixels is the first spacing value, and the decoration applies only
            // to item_centre_my_game rows.
            recyclerView?.addItemDecoration(SampleDecoration(dpToPx(context!!, 30f).toInt(), 0, false, true).setIncludedViewTypes(R.layout.item_centre_my_game))
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            // The first GameResult in the responses supplies the paging state; with none, the
            // result is null.
            return datas.find { it is GameResult }?.let {
                val result = it as GameResult
                PageInfo().apply {
                    currentPage = result.page
                    totalPage = result.totalPage
                    pageSize = result.pageSize
                }
            }
        }

        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            return mutableListOf<EpoxyModel<*>>().apply {
                // Only the first response entry is read; any later entries are ignored.
                datas[0].let {
                    if (it is GameResult) {
                        // On page 1, when at least one game is present, a GameEmptyModel row is
                        // placed ahead of the games.
                        if (getPageInfo().currentPage == 1 && !it.list.isEmpty()) add(GameEmptyModel())
                        it.list.forEach { re ->
                            this.add(GameItemBinder().model(MyGameModel(re, activity as SafeActivity)))
                        }
                    }
                }
            }
        }

        override fun eventReflect(): Boolean {
            return true
        }

        override fun registerNetworkReceiver(): Boolean {
            return true
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return true
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
