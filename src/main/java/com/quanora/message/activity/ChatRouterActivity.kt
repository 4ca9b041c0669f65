/*
 * Opens a one-to-one chat without showing a screen of its own. open() routes here with a user id,
 * group type, nickname and avatar. It does nothing when the id equals UserInfo.uid. initData
 * finishes any open ChatUserView for the same type and id, then forwards the extras to
 * /message/chat_user and finishes itself.
 */
package com.quanora.message.activity

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.AppManager
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.info.UserInfo

/**
 * <交互路由><br></br>
 */
@Route(path = "/message/chatRouter")
class ChatRouterActivity : SafeActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        // Only chat type 0 is handled, and open() always sends 0; any other value just finishes
        // this activity.
        val chatType = intent.getIntExtra("chaterType", 0)
        when (chatType) {
            0 -> {
                val chatIdL = intent.getLongExtra("userId", 0L)
                // The user id as a string, the form that findChatActivity compares against
                // getEventReflect2().
                val chatId = chatIdL.toString()
                val activity = findChatActivity(chatType, chatId)
                // When a chat with this user is already open, that screen is finished before
                // a new one is opened, so only one remains.
                if (activity != null) {
                    AppManager.finishActivity(activity)
                }
                if (chatType == 0) {
                    ARouter.getInstance().build("/message/chat_user")
                            .withLong("userId", chatIdL)
                            .withInt("userGroupType", intent.getIntExtra("userGroupType", -1))
                            .withString("userNickname", intent.getStringExtra("userNickname"))
                            .withString("userAvatar", intent.getStringExtra("userAvatar")).navigation()
                }
            }

        }
        // Finishes in every case, so this activity never stays on the back stack.
        finish()
    }

    companion object {
        fun open(chatIdL: Long, userGroupType: Int, userNickname: String, userAvatar: String) {
            // Asking to chat with the id held in UserInfo.uid does nothing.
            if (chatIdL == UserInfo.uid) {
                return
            }
            ARouter.getInstance().build("/message/chatRouter")
                    .withInt("chaterType", 0)
                    .withLong("userId", chatIdL)
                    .withInt("userGroupType", userGroupType)
                    .withString("userNickname", userNickname)
                    .withString("userAvatar", userAvatar).navigation()
        }

        /**
         * 查找聊天页面activity
         *
         * @param chaterType 聊天类型
         * @param chaterId   聊天对象id
         */
        fun findChatActivity(chaterType: Int, chaterId: String): Activity? {
            // Returns the first tracked activity that is a ChatUserView reporting the same type
            // and id, or null when there is none.
            return AppManager.getActivities().firstOrNull { it is ChatUserView && it.getManagerReflect2() == chaterType && it.getEventReflect2() == chaterId }
        }
    }

}
