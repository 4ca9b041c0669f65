/*
 * Checks the notification switches page. PRAISE is marked off for me on the server and system
 * notifications are disabled. The page is then opened with type 0, and the test checks the four
 * row names, their checked states and the dialog about system notifications. It then turns praise
 * on and comment off, and expects COMMENT to be the only switch left off on the server.
 */
package com.quanora.message

import android.app.NotificationManager
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.quanora.message.activity.inform.InformSwitchActivity
import com.quanora.message.databinding.ItemInformSwitchBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.ConcurrentHashMap

class InformSwitchTest : MessageTestBase() {

    @Test
    fun switchesOfTheBoxesTurnOnAndOffOnTheServerAndAskForSystemNotifications() {
        // PRAISE being off is what makes the third row, 点赞, start unchecked.
        server.store.switchesOff[me] = ConcurrentHashMap.newKeySet<String>().apply { add("PRAISE") }
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)

        val page = open("/message/inform_switch", InformSwitchActivity::class.java) { withInt("type", 0) }
        val list = list(page)
        idleUntil { list.adapter!!.itemCount == 4 }
        val rows = (0 until 4).map { row<ItemInformSwitchBinding>(list, it) }
        assertEquals(listOf("@我的", "评论", "点赞", "通知"), rows.map { it.name.text.toString() })
        assertEquals(listOf(true, true, false, true), rows.map { it.informSwitch.isChecked })
        assertTrue((ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.contains("系统推送通知未打开"))

        rows[2].informSwitch.performClick()
        idleUntil { toast() == "开启成功" }
        rows[1].informSwitch.performClick()
        idleUntil { toast() == "关闭成功" }
        // After praise is turned on and comment off, the server's off set is exactly COMMENT.
        assertEquals(setOf("COMMENT"), server.store.switchesOff[me])
        assertFalse(rows[1].informSwitch.isChecked)
    }
}
