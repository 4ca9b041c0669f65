/*
 * Covers the splash screen and the app guide. The splash tests change what is stored before start:
 * a leftover session preference, a created-user flag, or denied storage permissions. They then
 * check the loaded start config, the cleared session, the page asked for, or the settings dialog.
 * The guide test calls onPageScrolled directly and checks the start button, the dots and each
 * GuideFragment's enter button.
 */
package com.quanora.user.login

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.guide.activity.WelcomePageActivity
import com.quanora.user.guide.appguide.AppGuideActivity
import com.quanora.user.guide.fragment.GuideFragment
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class WelcomeAndGuideTest : LoginTestBase() {

    private fun assertRoute(path: String, className: String) {
        val asked = routeAsked()
        assertTrue("asked for $asked", asked == path || asked == className)
    }

    @Test
    fun splashWithoutUserLoadsTheStartConfigClearsTheSessionAndGoesToLogin() {
        // A leftover value in the account_session preferences, which the splash must clear when no
        // user is logged in.
        app.getSharedPreferences("account_session", Context.MODE_PRIVATE).edit().putString("PostId", "7").commit()
        val splash = Robolectric.buildActivity(WelcomePageActivity::class.java).setup().get()
        // testInviteMode becomes 2 only after the start config arrives from the server.
        idleUntil { ExtraInfo.testInviteMode == 2 }
        assertEquals(2, ExtraInfo.testInviteMode)
        assertTrue(app.getSharedPreferences("account_session", Context.MODE_PRIVATE).all.isEmpty())
        assertRoute("/user/login_activity", "com.quanora.user.login.login.LoginActivity")
    }

    @Test
    fun splashWithACreatedUserGoesToTheMainPage() {
        // Only the created flag is set, and that alone sends the splash to main.
        UserInfo.saveCreatedUserInfo(true)
        Robolectric.buildActivity(WelcomePageActivity::class.java).setup()
        assertRoute("/app/main_activity", "com.quanora.app.activity.MainActivity")
    }

    @Test
    fun splashAsksForStorageAndAPermanentDenialOffersTheSettings() {
        // This reverses the grant made in setup, so the splash has to request the permissions.
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(WelcomePageActivity::class.java).setup().get()
        val request = org.robolectric.Shadows.shadowOf(splash).lastRequestedPermission
        // The request used code 1, so the answer repeats that code with DENIED for every requested
        // permission.
        assertEquals(1, request.requestCode)
        splash.onRequestPermissionsResult(1, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // A permanent denial shows the settings dialog, and no route was asked for.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(LostRoutes.paths.isEmpty())
    }

    @Test
    fun guideShowsStartOnItsLastPageWhichGoesToLogin() {
        val guide = Robolectric.buildActivity(AppGuideActivity::class.java).setup().get()
        assertEquals(3, guide.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        val start = guide.findViewById<TextView>(R.id.btnStart)
        // Position 1 of three pages is not the last, so start stays hidden. Position 2 shows it
        // and selects the third dot.
        guide.onPageScrolled(1, 0f, 0)
        assertEquals(View.GONE, start.visibility)
        guide.onPageScrolled(2, 0f, 0)
        assertEquals(View.VISIBLE, start.visibility)
        assertTrue(guide.findViewById<ImageView>(R.id.guidedot_3).isSelected)
        // the pages' own enter button shows only on the last page, which wires it
        guide.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idleUntil(0) { true }
        // Maps each fragment the manager holds to its enter button by the fragment's index.
        val enter = guide.supportFragmentManager.fragments.associate { (it as GuideFragment).index to it.view!!.findViewById<View>(R.id.enter_button) }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(enter[1]!!.visibility, enter[2]!!.visibility))
        assertTrue(enter[2]!!.hasOnClickListeners())
        // The start button asks for the login page.
        start.performClick()
        assertRoute("/user/login_activity", "com.quanora.user.login.login.LoginActivity")
    }
}
