/*
 * Checks that the report item of the post-report menu model starts ReportActivity carrying only
 * the post id. The report screen built from that intent must list six reasons, toast the label of
 * a tapped row, and close from its button.
 */
package com.quanora.user.login

import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.quanora.user.R
import com.quanora.user.dialog.model.CommentReportModel
import com.quanora.user.dialog.model.PostReportModel
import com.quanora.user.login.report.ReportActivity
import com.quanora.user.richtext.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ReportTest : LoginTestBase() {

    @Test
    fun aPostReportOpensTheReasonsWithThatPostOnlyAndTheButtonCloses() {
        val report = app.getString(R.string.string_share_report)
        // The comment model is clicked first, so the next checks also confirm that no CommentId
        // extra ends up in the post's intent.
        CommentReportModel(app, "comment-3").clickItem(report)
        PostReportModel(app, "post-9").clickItem(report)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("post-9", intent.getStringExtra("PostId"))
        assertFalse(intent.hasExtra("CommentId"))

        val screen = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val reasons = screen.findViewById<RecyclerView>(R.id.recycler)
        // The reason rows are laid out asynchronously, so the count is awaited before asserting
        // six.
        idleUntil { reasons.childCount == 6 }
        assertEquals(6, reasons.childCount)
        // tapRow taps the second row, and its label comes back as the toast.
        tapRow(reasons, 1)
        assertEquals("色情低俗", toast())

        screen.findViewById<Button>(R.id.login).performClick()
        assertTrue(screen.isFinishing)
    }
}
