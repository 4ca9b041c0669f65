package com.quanora.user.login

import android.Manifest
import android.app.Activity
import android.databinding.DataBinderMapper
import android.databinding.DataBindingComponent
import android.databinding.DataBindingUtil
import android.databinding.MergedDataBinderMapper
import android.databinding.ViewDataBinding
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.storage.SpHelper
import com.quanora.user.R
import com.quanora.user.databinding.*
import com.quanora.user.info.UserInfo
import org.junit.After
import org.junit.Assume
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

/**
 * Until user's DataBinderMapperImpl joins the build (it names every user binding), the login
 * screens' bindings are made known to DataBindingUtil by this mapper, tags included for the
 * included input layouts.
 */
object LoginTestBindings : DataBinderMapper() {
    private val bindings = mapOf<Int, Pair<String, (DataBindingComponent?, View) -> ViewDataBinding>>(
            R.layout.welcome_page to ("welcome_page" to ::WelcomePageBinding),
            R.layout.activity_app_guide to ("activity_app_guide" to ::AppGuideBinding),
            R.layout.fragment_guide to ("fragment_guide" to ::GuideFragmentBinding),
            R.layout.activity_login_main to ("activity_login_main" to ::ActivityLoginMainBinding),
            R.layout.layout_login_password_login to ("layout_login_password_login" to ::LayoutLoginPasswordLoginBinding),
            R.layout.layout_login_sms_login to ("layout_login_sms_login" to ::LayoutLoginSmsLoginBinding),
            R.layout.activity_login_register to ("activity_login_register" to ::ActivityLoginRegisterBinding),
            R.layout.activity_login_forget to ("activity_login_forget" to ::ActivityLoginForgetBinding),
            R.layout.item_login_create_user to ("item_login_create_user" to ::ItemLoginCreateUserBinding),
            R.layout.activity_login_tag to ("activity_login_tag" to ::ActivityLoginTagBinding),
            R.layout.activity_login_invite to ("activity_login_invite" to ::ActivityLoginInviteBinding),
            R.layout.activity_invite to ("activity_invite" to ::ActivityInviteBinding),
            R.layout.dialog_invitation to ("dialog_invitation" to ::DialogInvitationBinding),
            R.layout.activity_comment_report to ("activity_comment_report" to ::ActivityCommentReportBinding),
            R.layout.item_comment_check to ("item_comment_check" to ::ItemCommentCheckBinding),
            R.layout.layout_login_edit_account to ("layout_login_edit_account" to ::LayoutLoginEditAccountBinding),
            R.layout.layout_login_edit_phone to ("layout_login_edit_phone" to ::LayoutLoginEditPhoneBinding),
            R.layout.layout_login_edit_identi_code to ("layout_login_edit_identi_code" to ::LayoutLoginEditIdentiCodeBinding),
            R.layout.layout_login_edit_password to ("layout_login_edit_password" to ::LayoutLoginEditPasswordBinding),
            R.layout.layout_login_edit_invite to ("layout_login_edit_invite" to ::LayoutLoginEditInviteBinding))

    /** Bindings of screens that join the build later, found by name. */
    private val later = mapOf(R.layout.activity_login_create to "ActivityLoginCreateBinding")

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
            bindings[layoutId]?.second?.invoke(component, view) ?: later[layoutId]?.let {
                Class.forName("com.quanora.user.databinding.$it").getConstructor(DataBindingComponent::class.java, View::class.java)
                        .newInstance(component, view) as ViewDataBinding
            }
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = bindings.entries.firstOrNull { "layout/${it.value.first}_0" == tag }?.key ?: 0
    override fun convertBrIdToString(id: Int): String? = null

    fun register() {
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(this)
    }
}

/** Routes ARouter could not find, read from its log: the pages not in the build yet. */
object LostRoutes : ILogger {
    val paths = mutableListOf<String>()
    override fun showLog(isShowLog: Boolean) {}
    override fun showStackTrace(isShowStackTrace: Boolean) {}
    override fun debug(tag: String?, message: String?) {}
    override fun info(tag: String?, message: String?) {}
    override fun warning(tag: String?, message: String?) {
        Regex("path \\[([^]]+)]").find(message ?: "")?.let { paths += it.groupValues[1] }
    }
    override fun error(tag: String?, message: String?) {}
    override fun error(tag: String?, message: String?, e: Throwable?) {}
    override fun monitor(message: String?) {}
    override fun isMonitorMode() = false
    override fun getDefaultTag() = "ARouter"
}

/**
 * A login screen test: the Application has started the router, the stand-in server runs and the
 * app's settings point at it, the app has its storage permissions and no user.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LoginTestBase {
    lateinit var server: ApiServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        LoginTestBindings.register()
        ARouter.setLogger(LostRoutes)
        // ARouter keeps the Application of its first init; each test has a new one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        LostRoutes.paths.clear()
        UserInfo.clearUserInfo()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server = ApiServer.start(0)
        SpHelper.putInt("select_env", 3)
        SpHelper.putString("custom_host", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [done] holds (answers from the server arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The page the app asked the router for last: the class of the activity started, or the path
     * of a route the build does not have yet. What was asked before is forgotten.
     */
    fun routeAsked(): String? {
        // the router's interceptors run on its own threads before the page starts
        idleUntil(300) { false }
        var started: String? = null
        while (true) {
            started = (shadowOf(app).nextStartedActivity ?: break).component?.className
        }
        val lost = LostRoutes.paths.lastOrNull()
        LostRoutes.paths.clear()
        return started ?: lost
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Opens a page by its route as the app does (ARouter from the application) and starts the
     * activity asked for. Skips the test while user's route table is not in the build yet.
     */
    fun openRoute(path: String): Activity {
        Assume.assumeTrue("user's route table is not in the build yet",
                runCatching { Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$user") }.isSuccess)
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
