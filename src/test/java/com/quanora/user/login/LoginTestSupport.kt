package com.quanora.user.login

import android.Manifest
import android.app.Activity
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.user.info.UserInfo
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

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
        ARouter.setLogger(LostRoutes)
        LostRoutes.paths.clear()
        UserInfo.clearUserInfo()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server = com.quanora.user.startServer()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    fun idleUntil(timeoutMs: Long = com.quanora.user.ANSWER_WAIT_MS, done: () -> Boolean) = com.quanora.user.idleUntil(timeoutMs, done)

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
     * activity asked for.
     */
    fun openRoute(path: String): Activity {
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
