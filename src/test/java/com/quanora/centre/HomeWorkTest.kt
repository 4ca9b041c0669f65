/*
 * Drives the works tab of the main screen under Robolectric against the stub API server, checking
 * the navigation each of its three controls causes. The search click must ask for the search
 * route. The create click must start SimpleWebActivity with the create page URL. The scan click
 * shows the order the tab needs: the camera permission is requested first, no route is asked while
 * it is pending, and the scan route is asked only after onRequestPermissionsResult reports it
 * granted.
 */
package com.quanora.centre

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.quanora.centre.activity.content.HomeWorkFragment
import com.quanora.user.activity.SimpleWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class HomeWorkTest {
    /**
     * Assigned at the start of each test from its setup and stopped in stop after the test.
     */
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    @Test
    fun worksTabSearchesCreatesAndScansOnceTheCameraIsAllowed() {
        server = centreSetup().first
        val tab = mainTab(com.quanora.app.R.id.opera_rb) as HomeWorkFragment
        val view = tab.view!!
        view.findViewById<View>(R.id.search).performClick()
        // Either a router path or an activity class name counts as the search screen.
        assertTrue(routeAsked() in setOf("/search/main_search_activity", "com.quanora.search.activity.MainSearchActivity"))

        view.findViewById<View>(R.id.create_container).performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(SimpleWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://m.studio.example/app/opus/create", web.getStringExtra("url"))

        view.findViewById<View>(R.id.qrcode_container).performClick()
        assertEquals(Manifest.permission.CAMERA, shadowOf(tab.activity).lastRequestedPermission.requestedPermissions.single())
        // Null here shows the click alone asked no route while the permission was pending.
        assertEquals(null, routeAsked())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric only records the permission request, so the permission is granted to the app
        // and the result is handed to the tab by hand.
        tab.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(routeAsked() in setOf("/app/qrcode_scan", "com.quanora.business.qrcode.QrcodeScanActivity"))
    }
}
