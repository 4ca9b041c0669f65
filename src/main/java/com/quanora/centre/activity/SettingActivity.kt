/*
 * Builds a settings screen, reached by router path, that binds one SettingModel per row to a
 * data-binding layout and gives each a title and a block to run. initData must create the binding
 * before the models are bound and filled, because both steps use it. Signing out asks for
 * confirmation and calls the logout endpoint. On success or failure alike, it posts a user-changed
 * event, clears the stored user, finishes all activities and routes to the login page.
 */
package com.quanora.centre.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivitySettingBinding
import com.quanora.centre.model.SettingModel
import com.quanora.common.activity.AppManager
import com.quanora.common.config.ApiConfig
import com.quanora.common.base.safe.SafeActivity
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.user.common.CommondResult
import com.quanora.user.session.AccountSession
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.json.JSONObject
import retrofit2.Call

@Route(path = "/centre/setting_activity")
class SettingActivity : SafeActivity() {

    /**
     * Created lazily, so the service is only built the first time a logout is confirmed.
     */
    private val loginService by lazy {
        LoginService.create()
    }

    /**
     * Each row has its own model instance; the lazy delegate creates it when getManagerReflect
     * first binds it.
     */
    private val accountModel by lazy {
        SettingModel()
    }
    private val shieldModel by lazy {
        SettingModel()
    }
    private val messageModel by lazy {
        SettingModel()
    }
    private val cacheModel by lazy {
        SettingModel()
    }
    private val questionModel by lazy {
        SettingModel()
    }
    private val aboutModel by lazy {
        SettingModel()
    }
    /**
     * Also created when getEventReflect fills it, even in non-debug builds where it is never
     * bound.
     */
    private val debugModel by lazy {
        SettingModel()
    }

    /**
     * Assigned in initData; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySettingBinding

    companion object {
        fun navigate() {
            // This path must stay identical to the @Route annotation on the class, or navigation
            // finds no target.
            ARouter.getInstance().build("/centre/setting_activity")
                    .withTransition(R.anim.activity_in, R.anim.activity_out).navigation()
        }
    }

    override fun initData(bundle: Bundle?) {
        // Must run before the bind and fill steps below, since both read the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        initToolbar()
        getManagerReflect();
        getEventReflect()
    }

    private fun initToolbar() {
        toolsBarManager.setup()
        toolsBarManager.setTitle(getString(R.string.string_centre_cancellation))
    }

    /**
     * Each BR id must match a variable declared in the activity_setting layout, or setVariable
     * binds nothing for it.
     */
    fun getManagerReflect() {
        binding.setVariable(BR.accountModel, accountModel)
        binding.setVariable(BR.shieldModel, shieldModel)
        binding.setVariable(BR.messageModel, messageModel)
        binding.setVariable(BR.cacheModel, cacheModel)
        binding.setVariable(BR.questionModel, questionModel)
        binding.setVariable(BR.aboutModel, aboutModel)
        // developer options are only bound in debug configuration
        if (ApiConfig.isDebug()) {
            binding.setVariable(BR.debugModel, debugModel)
        }
    }

    fun getEventReflect() {
        accountModel.setData(title = getString(R.string.string_setting_account)) {
            AccountActivity.navigate()
        }
        shieldModel.setData(title = getString(R.string.string_setting_shield)) {
        }
        messageModel.setData(title = getString(R.string.string_setting_message)) {
            // The int extra type is passed as 0 to the inform switch page.
            ARouter.getInstance().build("/message/inform_switch").withInt("type", 0)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
        cacheModel.setData(title = getString(R.string.string_setting_cache)) {

        }
        questionModel.setData(title = getString(R.string.string_setting_question)) {
            // Init is repeated on every click with the application context, right before feedback
            // is opened.
            AccountSession.init(application)
            AccountSession.openFeedback()
        }
        aboutModel.setData(title = "关于示例") {
            AboutActivity.navigate()
        }
        // Unlike the other routes, this one passes the activity as the navigation context.
        debugModel.setData(title = "开发选项") {
            ARouter.getInstance().build("/centre/debug_setting")
                    .navigation(this)
        }
    }

    fun logoutClick(view: View) {
        // Clicks from any view other than signout are ignored.
        if (view.id == R.id.signout) {
            alert("确定要退出当前用户吗?", null) {
                negativeButton(android.R.string.no) {}
                positiveButton(android.R.string.yes) {
                    logout()
                }
            }.show()
        }
    }

    private fun logout() {
        dialogManager.show()
        // Both callbacks do the same cleanup, so the user is signed out locally even when the
        // server call fails.
        loginService.logout().enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java){
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: CommondResult?) {
                dialogManager.dismiss()
                // The event carries UserInfo.uid read before backToLogin clears it, so it holds
                // the outgoing user's id.
                EventBus.getDefault().post(UserInfoChangedEvent(UserInfo.uid))
                backToLogin()
            }
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                dialogManager.dismiss()
                EventBus.getDefault().post(UserInfoChangedEvent(UserInfo.uid))
                backToLogin()
            }
        })
    }

    /** The signed-out user is forgotten and every page closes for the login page. */
    private fun backToLogin() {
        // The user is cleared before the activities finish and the login route opens.
        UserInfo.clearUserInfo()
        AppManager.finishAll()
        ARouter.getInstance().build("/user/login_activity").navigation()
    }
}
