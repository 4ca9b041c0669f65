/*
 * Holds the observable fields for one chat-list row and coordinates the swipe menus of all rows.
 * bind copies a ChatInfoEntity into the fields, formats its time and replaces the last message
 * unless letterType is "1". Each row's horizontal scroll view is registered through
 * bindHorizontalScrollView in a list shared by every instance. Scrolling or clicking a row then
 * scrolls every other registered view back to x = 0. clickRead asks the server to mark the current
 * entity read and, on success, posts an UnreadClearedEvent with a zero count.
 */
package com.quanora.message.chat.model

import android.databinding.ObservableField
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.message.activity.ChatRouterActivity
import com.quanora.message.chat.util.ChatTimeFormatter
import com.quanora.message.chat.ChatService
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.widget.ObservableHorizontalScrollView
import com.quanora.user.network.JsonCallback2
import com.quanora.user.event.UnreadClearedEvent
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

class ChatListModel : ObservableModel() {

    var nikeName: ObservableField<String> = ObservableField("")
    var noReadCount:ObservableField<Int> = ObservableField(0)
    var time:ObservableField<String> = ObservableField("")
    var lastMsg:ObservableField<String> = ObservableField("")
    /**
     * Set by bind; onClickItem does nothing while it is null.
     */
    var curEntity: ChatInfoEntity? = null
    /**
     * The view bound to this row; resetAllScrollVIew leaves it in place and scrolls the rest back.
     */
    private var currentScrollView: ObservableHorizontalScrollView? = null

    companion object {
        // Shared by all list items so that opening one item's swipe menu can close the others
        val mScrollViewList: MutableList<ObservableHorizontalScrollView> by lazy {
            ArrayList<ObservableHorizontalScrollView>()
        }

        // Keeps only views that are attached to a window in the shared list
        private val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (v is ObservableHorizontalScrollView && !mScrollViewList.contains(v)) mScrollViewList.add(v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removes by identity, so only this exact view instance leaves the list.
                mScrollViewList.removeAll { it === v }
            }
        }
    }

    fun onClickItem(v: View) {
        curEntity?.let {
            // A missing name or icon is passed as an empty string. After the chat is opened, every
            // other row's menu is scrolled closed.
            ChatRouterActivity.open(
                    it.userId,
                    it.userGroupType,
                    it.chaterName?:"",
                    it.chaterIcon?:""
            )
            resetAllScrollVIew()
        }
    }

    fun bind(entity: ChatInfoEntity) {
        curEntity = entity
        nikeName.set(entity.chaterName)
        noReadCount.set(entity.unReadCount)
        time.set(ChatTimeFormatter.format(entity.time))
        // Only letterType "1" shows its text. Any other value, including null, shows fixed notice
        // text instead.
        if (entity.letterType == "1"){
            lastMsg.set(entity.lastMsg)
        }else {
            lastMsg.set("不支持该类型，请升级客户端版本")
        }
    }

    /**
     * Always returns an empty string; the call matters only for the registration and listeners it
     * sets up.
     */
    fun bindHorizontalScrollView(view: ObservableHorizontalScrollView): String {
        currentScrollView = view
        if (!mScrollViewList.contains(view)) mScrollViewList.add(view)
        // Removing first keeps the shared listener from being attached twice when the same view is
        // bound again.
        view.removeOnAttachStateChangeListener(attachListener)
        view.addOnAttachStateChangeListener(attachListener)
        view.setOnScrollChangedListener { currentX, currentY, preX, preY ->
            if (preX != 0) {
                resetAllScrollVIew()
            }
        }
        return ""
    }

    fun resetAllScrollVIew() {
        if (mScrollViewList.isEmpty()) return
        for (horizontalScrollView in mScrollViewList) {
            // Views are compared with equals against this row's view. If no view has been bound,
            // every registered view is scrolled back.
            if (currentScrollView != horizontalScrollView)
                horizontalScrollView.smoothScrollTo(0, 0)
        }
    }

    fun clickRead(){
        var entity = curEntity
        ChatService.create().markRead(entity?.userId?:0)
                .enqueue(object :JsonCallback2<String>(String::class.java){
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        // The entity is captured before the request, so rebinding this row later
                        // does not change the chatId posted here. A null chatId is posted as an
                        // empty string.
                        EventBus.getDefault().post(UnreadClearedEvent(entity?.chatId?:"",0))
                    }
                })
    }
}
