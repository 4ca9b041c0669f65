/*
 * Debug settings screen with three entries: an app info dialog, a server environment switch, and a
 * web page debug URL prompt. Each entry is a lazily built SettingModel whose click action opens a
 * dialog, and initData binds all three into the layout. Switching environment stores the choice
 * through SpHelper under "select_env", plus "custom_host" for the custom entry. It then calls
 * registerNetworkReceiver, whose notice ends every activity and kills the process, so the user
 * reopens the app.
 */
package com.quanora.centre.activity.debug

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Process
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.R
import com.quanora.centre.databinding.DebugSettingBinding
import com.quanora.centre.model.SettingModel
import com.quanora.common.activity.AppManager
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.config.ApiConfig
import com.quanora.common.config.EnvType
import com.quanora.common.storage.SpHelper
import com.quanora.common.utils.ChannelUtil
import org.jetbrains.anko.alert

/**
 * ARouter path string that other modules use to open this screen without a class reference.
 */
@Route(path = "/centre/debug_setting")
class DebugSettingActivity : SafeActivity() {

    /**
     *应用相关信息显示条目
     */
    private val appInfoModel by lazy {
        SettingModel().apply {
            setData(title = "应用信息") {
                //展示应用相关的信息
                val infoDialog = alert("", "应用信息") {
                    val apiStr = "host地址: ".plus(ApiConfig.host())
                    val versionStr = "版本号: ".plus(ApiConfig.versionName()).plus("-").plus(ApiConfig.versionCode())
                    val type = "编译类型: ".plus(ApiConfig.buildType())
                    val channel = "渠道: ".plus(ChannelUtil.getChannel(this@DebugSettingActivity))
                    // Lines appear in the order channel, build type, version, host, and the
                    // version reads as name-code, for example "1.2.0-12".
                    message = (channel.plus("\n").plus(type).plus("\n") + versionStr + "\n" + apiStr + "\n")
                    positiveButton(android.R.string.yes) { }
                }
                infoDialog.show()
            }
        }
    }

    /**
     *修改应用的域名
     */
    private val changeHostModel by lazy {
        SettingModel().apply {
            setData(title = "修改应用HOST地址") {
                //修改基础host地址
                val items = listOf(EnvType.firstEnv(), EnvType.secondEnv(), EnvType.thirdEnv(), EnvType.customEnv())
                val readToDisplayMsg = ArrayList<String>()
                for (type in items) {
                    // Each row reads "name -> host", and the host part falls back to "待设置" when
                    // getEnvHost returns null, as it can for a custom environment with no saved
                    // address.
                    readToDisplayMsg.add(EnvType.getEnvName(type).plus(" -> ").plus(EnvType.getEnvHost(type) ?: "待设置"))
                }
                //尚未选择环境时为无效值
                var selected = Integer.MIN_VALUE
                // indexOf gives -1 when the active environment is not among the four, so the list
                // opens with no preselected row.
                val currentIndex = items.indexOf(ApiConfig.currentEnv())
                MaterialDialog.Builder(this@DebugSettingActivity)
                        .title("选择服务器环境")
                        .items(readToDisplayMsg)
                        .itemsCallbackSingleChoice(currentIndex, MaterialDialog.ListCallbackSingleChoice { _, _, which, _ ->
                            selected = items[which]
                            // Returning true lets the tapped row become the marked choice.
                            true
                        })
                        .negativeText("取消")
                        .positiveText("切换")
                        .onAny(MaterialDialog.SingleButtonCallback { materialDialog, dialogAction ->
                            if (dialogAction === DialogAction.POSITIVE) {
                                // The custom environment needs a second dialog that asks for the
                                // address, prefilled with the stored "custom_host" value; the
                                // false argument refuses empty input.
                                if (selected == EnvType.customEnv()) {
                                    //自定义环境需要输入地址
                                    MaterialDialog.Builder(this@DebugSettingActivity)
                                            .title("输入地址")
                                            .input("API地址前缀", SpHelper.getString("custom_host"), false, MaterialDialog.InputCallback { _, charSequence ->
                                                SpHelper.putInt("select_env", EnvType.customEnv())
                                                // Both keys are written before the exit notice, so
                                                // the environment and its address are stored
                                                // together.
                                                SpHelper.putString("custom_host", charSequence.toString())
                                                registerNetworkReceiver()
                                            })
                                            .negativeText("取消")
                                            .positiveText("确定")
                                            .build()
                                            .show()
                                } else if (selected != ApiConfig.currentEnv()) {
                                    SpHelper.putInt("select_env", selected)
                                    registerNetworkReceiver()
                                }
                            }
                        })
                        .build()
                        .show()
            }
        }
    }

    /**
     * 前端页面调试地址输入条目
     */
    private val debugWebModel by lazy {
        SettingModel().apply {
            // The dialog below is shown with an empty hint and prefill, and its input callback
            // does nothing with the text.
            setData(title = "前端Web页面调试") {
                MaterialDialog.Builder(this@DebugSettingActivity)
                        .title("输入需要调试的URL地址")
                        .input("", "", false, MaterialDialog.InputCallback { _, _ -> })
                        .negativeText("取消")
                        .positiveText("确定")
                        .build()
                        .show()
            }
        }
    }


    /**
     * The data binding variables are named environmentSwitchModel and recordModel in the layout,
     * but they receive changeHostModel and debugWebModel.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_debug_setting)
        //设置视图数据
        val rootView = DataBindingUtil.setContentView<DebugSettingBinding>(this, R.layout.activity_debug_setting)
        rootView.appInfoModel = appInfoModel
        rootView.environmentSwitchModel = changeHostModel
        rootView.recordModel = debugWebModel
        //设置Toolbar
        toolsBarManager.setup()
        toolsBarManager.setTitle("开发者选项")
    }


    /**
     * 弹出提示APP准备退出,请重新打开
     */
    private fun registerNetworkReceiver() {
        // One-button notice, and only its positive button runs RestartClickListener to end the
        // app.
        MaterialDialog.Builder(this)
                .content("切换环境后APP会自动退出，请重新打开")
                .positiveText("好的")
                .onPositive(RestartClickListener)
                .build()
                .show()
    }


    /**
     * Object singleton with no state, so it keeps no reference to this activity or its dialog.
     */
    private object RestartClickListener : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            // The activities tracked by AppManager are finished first, and then this process kills
            // itself by its own pid.
            AppManager.finishAll()
            Process.killProcess(Process.myPid())
        }

    }
}
