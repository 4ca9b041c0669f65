/*
 * Walks the profile editing screen through a full save against the stub server. The avatar is
 * chosen in the picker activity, fed by a one-row fake media provider. The sex is set from a
 * dialog, and the nickname is first rejected when empty and then accepted. The picker's result
 * reaches the editing screen only through receiveResult, so the test passes it across by hand.
 * Once the screen finishes, the stored user must hold the new nickname, sex 2 for the option
 * clicked, and an avatar URL under the server's avatar/ path whose file the server keeps and which
 * UserInfo.avatar also holds.
 */
package com.quanora.centre

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.quanora.centre.activity.ModifyActivity
import com.quanora.user.idleUntil
import com.quanora.user.info.UserInfo
import com.quanora.user.richtext.pictureFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
class ModifyTest {
    private lateinit var server: ApiServer

    @After
    fun stop() = server.stop()

    /** The device's pictures: one. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        // Ignores uri, projection, selection and sort: every query returns one DATA column with
        // one row, the path of pictureFile(), so the picker has exactly one item to offer.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
                MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(pictureFile().absolutePath)) }
        // Writes are refused: no type, no inserted uri, and zero rows changed for delete and
        // update.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun avatarIsPickedCroppedAndUploadedWithAValidNicknameAndTheSexChosen() {
        val (api, me) = centreSetup()
        server = api
        // Registered under MediaStore.AUTHORITY before the picker is built, so the picker's media
        // query lands on Pictures.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        val modify = open("/centre/modify_activity", ModifyActivity::class.java)

        modify.findViewById<View>(R.id.portrait).performClick()
        val pick = shadowOf(modify).nextStartedActivityForResult
        // The picker is built from the very intent the portrait click asked to start, so it runs
        // with the options the editing screen put in it.
        val picker = Robolectric.buildActivity(BoxingActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Clicking position 0 chooses the single picture; the picker's result code and intent are
        // read on the next line.
        list.performItemClick(null, 0, 0)
        // Robolectric does not pass results between activities by itself, so the picker's result
        // is delivered to the editing screen here.
        shadowOf(modify).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        modify.findViewById<View>(R.id.sex_container).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.girl).performClick()
        assertEquals("女", modify.findViewById<TextView>(R.id.sex).text.toString())

        val nickname = modify.findViewById<EditText>(R.id.nickname)
        assertTrue(nickname.requestFocus())
        // An empty nickname makes the save click stop at the 1 to 20 length rule shown in the
        // toast.
        nickname.setText("")
        modify.findViewById<View>(R.id.right_text).performClick()
        assertEquals("昵称的长度应在1~20之间", ShadowToast.getTextOfLatestToast())
        nickname.setText("新名字")
        modify.findViewById<View>(R.id.right_text).performClick()
        // Saving involves the avatar upload and the profile update over the stub server, so the
        // test waits with a limit of 10000 until the screen finishes.
        idleUntil(10000) { modify.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())

        val user = server.store.users[me]!!
        assertEquals("新名字", user.get("nickname").asString)
        assertEquals(2, user.get("sex").asInt)
        val avatar = user.get("avatar").asString
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "avatar/"))
        // The avatar URL minus the server's base URL is the key under which the uploaded file is
        // stored.
        assertNotNull(server.store.files[avatar.removePrefix(server.baseUrl())])
        assertEquals(avatar, UserInfo.avatar)
    }
}
