/*
 * Tests GsyVideoActivity, built from an intent with "video_url" and "thumb_url" extras, through
 * its SampleVideo player view. The first test follows one session: playback starts at once,
 * fullscreen turns the screen to landscape, back from fullscreen turns it to portrait and keeps
 * the page, and the player's back button finishes it only after main-looper time passes. The
 * second checks that a null video URL finishes the page during setup.
 */
package com.quanora.user.gsyvideoplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import com.quanora.user.R
import com.quanora.user.gsyvideoplayer.video.SampleVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GsyVideoActivityTest {

    private fun open(videoUrl: String?) = Robolectric.buildActivity(GsyVideoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GsyVideoActivity::class.java).putExtra("video_url", videoUrl)
                    .putExtra("thumb_url", "https://video.quanora.example/v1.jpg")).setup().get()

    @Test
    fun playerStartsTheVideoTurnsToFullscreenAndBackThenCloses() {
        val activity = open("https://video.quanora.example/v1.mp4")
        val player = activity.findViewById<SampleVideo>(R.id.video_player)
        // the cover of the source shows until playback starts, which the screen starts at once
        assertEquals(View.GONE, player.coverImage.visibility)
        assertEquals(View.VISIBLE, player.titleTextView.visibility)
        assertEquals(View.VISIBLE, player.backButton.visibility)

        player.fullscreenButton.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // back from fullscreen only turns the screen back
        activity.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // The first back press is taken by fullscreen, so the activity stays open.
        assertFalse(activity.isFinishing)

        player.backButton.performClick()
        // The back button does not finish the page at once.
        assertFalse(activity.isFinishing)
        // idleFor moves the main looper's clock on by 500 ms and runs what was posted for that
        // time, after which the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noVideoClosesThePlayer() {
        // With no URL the page finishes during setup.
        assertTrue(open(null).isFinishing)
    }
}
