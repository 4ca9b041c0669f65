/*
 * Checks the photo viewer MyPhotoView with two photos served by a local HTTP server. That server
 * answers every path with the same PNG read from the app's resources. The test opens the viewer at
 * the second photo and checks the title, the pager position and the dot indicator. It then saves
 * the shown photo through the menu dialog and compares the saved file byte for byte with the
 * served image.
 */
package com.quanora.user.photoview

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.idleUntil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MyPhotoViewTest {

    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    private val image = File("src/main/res/drawable-xxhdpi/icon_share_wx.png").readBytes()

    /** The image host: every path answers the same picture. */
    private val images = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        start()
    }

    @After
    fun stop() = images.stop(0)

    @Test
    fun viewerPagesThePhotosAndSavesTheShownOne() {
        val host = "http://127.0.0.1:${images.address.port}"
        val photos = arrayListOf(PhotoEntity("$host/a.png"), PhotoEntity("$host/b.png"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MyPhotoView::class.java)
                .putParcelableArrayListExtra("photo_list", photos).putExtra("cur_item", 1)
        val activity = Robolectric.buildActivity(MyPhotoView::class.java, intent).setup().get()

        assertEquals("2/2", activity.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val dots = activity.findViewById<DotView>(R.id.dotview)
        assertEquals(2, dots.childCount)
        assertTrue(dots.getChildAt(1).isSelected && !dots.getChildAt(0).isSelected)

        activity.findViewById<android.view.View>(R.id.right_image_layout).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.save_photo).performClick()
        // Saving downloads and writes off the main thread, so the toast is awaited for up to ten
        // seconds.
        idleUntil(10000) { ShadowToast.getTextOfLatestToast()?.startsWith("图片保存至") == true }

        // The text after the prefix and its full-width colon is the saved file's path.
        val saved = File(ShadowToast.getTextOfLatestToast().substringAfter("图片保存至："))
        assertTrue(saved.name.endsWith(".jpg"))
        // The file is named .jpg yet holds the served PNG bytes unchanged.
        assertArrayEquals(image, saved.readBytes())
    }
}
