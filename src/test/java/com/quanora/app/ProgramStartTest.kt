/*
 * Drives the app from its launch intent under Robolectric, as a user would. The welcome activity
 * is built from the launcher intent, and each later activity is built from the intent the one
 * before it started. The login form is filled in against a local stub server that holds one
 * registered user. Each screen's visible texts are printed. The main screen's three tabs are
 * tapped in order, and the pager position is checked against each tab's index.
 */
package com.quanora.app

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.app.activity.MainActivity
import com.quanora.centre.app
import com.quanora.user.guide.activity.WelcomePageActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.login.LostRoutes
import com.quanora.user.login.login.LoginActivity
import com.quanora.user.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import stubserver.LoginEndpoints

/**
 * The program from its launcher, as the README's start command runs it: the splash, the login page,
 * then (logged in) the main screen with its three tabs, each printed with what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    /**
     * Assigned inside the test rather than at construction, and read again by stop() after the
     * test.
     */
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun launcherShowsTheSplashThenLoginThenTheMainScreenWithItsThreeTabs() {
        ARouter.setLogger(LostRoutes)
        // Clears any stored login so the flow starts logged out, with the login page expected
        // after the splash.
        UserInfo.clearUserInfo()
        // Storage permissions are granted before any activity is created, so checks made while the
        // screens start find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server = startServer()
        // Registers the account that the login step types in; its nickname "我" is what the final
        // assertion looks for on the main screen.
        LoginEndpoints.addUser(server.store, "13800000001", "secret12", "我")

        // Taken from the package manager, so the test follows the manifest's launcher entry; the
        // assertion below checks that it names the welcome activity.
        val launcher = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val splash = Robolectric.buildActivity(WelcomePageActivity::class.java, launcher).setup().get()
        assertEquals(WelcomePageActivity::class.java.name, launcher.component?.className)
        print("splash", splash.window.decorView)

        val login = next(LoginActivity::class.java)
        // The password field is waited for before the form is read or filled.
        idleUntil { login.findViewById<EditText>(R.id.password_edit) != null }
        print("login", login.window.decorView)
        login.findViewById<EditText>(R.id.edit_text).setText("13800000001")
        login.findViewById<EditText>(R.id.password_edit).setText("secret12")
        login.findViewById<View>(R.id.login).performClick()
        // Waiting for the login page to finish lets the server answer and the app act on it before
        // the main screen is looked for.
        idleUntil { login.isFinishing }

        val main = next(MainActivity::class.java)
        // List order must match the pager's page order, because each entry's index is compared
        // with currentItem below.
        val tabs = listOf(R.id.topic_rb to "topic ranking", R.id.opera_rb to "works", R.id.my_rb to "me")
        tabs.forEachIndexed { index, (button, name) ->
            main.findViewById<View>(button).performClick()
            idleUntil(1500) { false }
            // The page shown is the fragment marked user-visible that has a view; first throws if
            // no fragment qualifies.
            val page = main.supportFragmentManager.fragments.first { it.userVisibleHint && it.view != null }
            assertEquals(index, main.findViewById<android.support.v4.view.ViewPager>(R.id.pager).currentItem)
            print("main screen, $name tab", page.view!!)
        }
        // Searches the visible texts of the whole main window, not only the last tab, for the
        // nickname registered above.
        assertTrue(shows(main.window.decorView).contains("我"))
    }

    /** The activity the app started last, once it is of [cls]. */
    private fun <T : Activity> next(cls: Class<T>): T {
        // Declared outside the wait so the last intent seen survives it; nextStartedActivity
        // removes each intent it returns, so starts of other classes are passed over.
        var intent: android.content.Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.let { intent = it }; intent?.component?.className == cls.name }
        // Repeats the check as an assertion so that a wait ending without the class reports which
        // class was expected.
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun print(screen: String, view: View) = println("== $screen ==\n" + shows(view).joinToString(" | "))

    /** The texts a view shows (a field's hint in brackets while it is empty). */
    private fun shows(view: View): List<String> = when {
        // Hidden or gone views contribute nothing, and neither do any of their children.
        view.visibility != View.VISIBLE -> emptyList()
        // Must come before the TextView case because EditText is a TextView; an empty field
        // without a hint yields an empty list.
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.let { "[$it]" })
        // Blank texts are dropped, so a text view yields zero or one entry.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited in index order, so texts appear in the order the layout holds them.
        view is ViewGroup -> (0 until view.childCount).flatMap { shows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
