/*
 * Tests the receiver of DownloadManager's completion broadcast: only a successful download whose
 * id was saved as the latest one is opened with an ACTION_VIEW. download enqueues a request in
 * Robolectric's DownloadManager and sets the status its shadow reports; complete sends
 * ACTION_DOWNLOAD_COMPLETE with the id and runs the main looper so the receiver handles it before
 * the checks.
 */
package com.quanora.user.download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.quanora.user.info.ExtraInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SystemDownloadReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun download(file: File, status: Int): Long {
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse("https://dl.quanora.example/app.apk")).setDestinationUri(Uri.fromFile(file))
        val id = manager.enqueue(request)
        // The status is set on the shadow request, so the receiver reads it as that download's
        // result.
        shadowOf(shadowOf(manager).getRequest(id)).status = status
        return id
    }

    private fun complete(id: Long) {
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Running the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishedLatestDownloadIsOpened() {
        val apk = File(app.cacheDir, "app.apk").apply { writeText("apk") }
        val id = download(apk, DownloadManager.STATUS_SUCCESSFUL)
        // This id is saved as the latest download, the only one the receiver opens.
        ExtraInfo.saveLastestDownloadId(id)
        complete(id)

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The data is the URI DownloadManager gives for the id, a content URI (see the scheme
        // check) rather than a file one.
        assertEquals((app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).getUriForDownloadedFile(id), opened.data)
        assertEquals("content", opened.data!!.scheme)
        // The read grant lets the opening app read that content URI.
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The type is the Android package archive one, so the file opens as an install.
        assertEquals("application/vnd.android.package-archive", opened.type)
    }

    @Test
    fun otherOrFailedDownloadsAreNotOpened() {
        val file = File(app.cacheDir, "b.apk")
        // The latest download failed, and the successful one that follows was never saved as the
        // latest, so neither is opened.
        val failed = download(file, DownloadManager.STATUS_FAILED)
        ExtraInfo.saveLastestDownloadId(failed)
        complete(failed)
        complete(download(file, DownloadManager.STATUS_SUCCESSFUL))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
