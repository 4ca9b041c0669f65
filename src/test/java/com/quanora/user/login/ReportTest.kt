package com.quanora.user.login

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.quanora.user.R
import com.quanora.user.info.UserInfo
import com.quanora.user.login.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.LoginEndpoints

class ReportTest : LoginTestBase() {

    @Test
    fun aReasonIsPickedAndSentWithWhatIsReported() {
        val user = LoginEndpoints.addUser(server.store, "13800000003", "secret12", "举报人")
        UserInfo.saveToken(server.store.issueToken(user.get("userId").asLong))
        // AccountSession.openFeedback hands what is reported on as extras
        val intent = Intent(app, ReportActivity::class.java).putExtra("PostId", "post-9")
        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val reasons = report.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { reasons.childCount == 6 }
        assertEquals(6, reasons.childCount)

        report.findViewById<Button>(R.id.login).performClick()
        assertEquals("请选择举报原因", toast())
        assertFalse(report.isFinishing)

        reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.text).performClick()
        idleUntil(0) { true }
        assertTrue(reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.text).isSelected)
        report.findViewById<Button>(R.id.login).performClick()
        idleUntil { report.isFinishing }
        assertTrue(report.isFinishing)
        val sent = server.store.reports.single()
        assertEquals("post-9", sent.get("PostId").asString)
        assertEquals("色情低俗", sent.get("reason").asString)
        assertEquals(user.get("userId").asLong, sent.get("reporterId").asLong)
    }
}
