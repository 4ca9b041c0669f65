/*
 * Extends CommentModel with bindable state for a message header: nick, face, action, publish time,
 * an optional notice strip, an optional top bar and a follow toggle. The setters fill the
 * observables and attach click handlers to views found under binding.root, so binding must be
 * ready before they are called. publish is computed from timestamp on every read, which is why
 * setMessage fires notifyChange after changing it.
 */
package com.quanora.home.model.include

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.home.entity.Data
import com.quanora.home.utils.TimeFormatter

open class MessageModel : CommentModel() {
    val showCloseBt = ObservableBoolean(true)

    val vip = ObservableBoolean()

    val hideTime = ObservableBoolean()

    val nick = ObservableField<String>()

    val face = ObservableField<String>()
    val action = ObservableField<String>()

    private var timestamp: Long = 0L


    /**
     * get ignores any stored value and formats timestamp afresh each time it is read.
     */
    val publish = object : ObservableField<String>() {
        override fun get(): String? {
            return TimeFormatter.formatTime(context, timestamp)
        }
    }

    fun setMessage(nick: String, timestamp: Long, action: String, hideAttention: Boolean = false) {
        this.nick.set(nick)
        this.action.set(action)
        this.timestamp = timestamp
        this.hideTime.set(hideAttention)
        // Fire the change so bound views call get() again.
        publish.notifyChange()
    }

    val notifyInfo = ObservableBoolean()
    val notifyIcon = ObservableField<String>()
    val notifyContent = ObservableField<String>()

    val notifyIconRes = ObservableField<Drawable>()

    fun setNotifyInfo(icon: String, content: String, click: ((View) -> Unit)? = null) {
        // Empty content changes nothing, so earlier values and the earlier click handler stay in
        // place.
        if (content.isNotEmpty()) {
            notifyInfo.set(true)
            notifyIcon.set(icon)
            notifyContent.set(content)
            binding.root.findViewById<View>(R.id.notify_rl).setOnClickListener { click?.invoke(it) }
        }
    }

    fun setLocalNotifyInfo(content: String, drawable: Drawable?, click: ((View) -> Unit)? = null) {
        if (content.isNotEmpty()) {
            notifyInfo.set(true)
            // The remote icon string is blanked and the local drawable is used instead.
            notifyIcon.set("")
            notifyIconRes.set(drawable)
            notifyContent.set(content)
            binding.root.findViewById<View>(R.id.notify_rl).setOnClickListener { click?.invoke(it) }
        }
    }

    val isTop = ObservableBoolean(false)
    val leftText = ObservableField<String>()
    val rightText = ObservableField<String>()
    val leftIcon = ObservableField<Drawable>()
    val rightIcon = ObservableField<Drawable>()

    fun setTopInfo(leftContent: String, rightContent: String, drawable: Drawable?, drawable1: Drawable?, click: ((View) -> Unit)? = null) {
        isTop.set(true)
        leftText.set(leftContent)
        // Left text and icon are always overwritten, but an empty rightContent or a null drawable1
        // keeps the previous right-side value.
        if (!TextUtils.isEmpty(rightContent)) {
            rightText.set(rightContent)
        }
        leftIcon.set(drawable)
        if (drawable1 != null) {
            rightIcon.set(drawable1)
        }
        binding.root.findViewById<View>(R.id.top_info).setOnClickListener { click?.invoke(it) }
    }


    val isAttention = ObservableBoolean()
    val canAttention = ObservableBoolean(true)
    var clickAttentionListener: ((isAttention: Boolean) -> Unit)? = null
    fun bindAttention(linear: LinearLayout): String {
        // The state is flipped before the listener runs, so it receives the new value: tapping
        // while unfollowed passes true.
        linear.setOnClickListener {
            isAttention.set(!isAttention.get())
            clickAttentionListener?.invoke(isAttention.get())
        }
        return ""
    }

    override fun onItemAttachedWindow(attached: Boolean, holder: UniversalAdapter.ViewHolder, model: UniversalAdapter.MultiItemModel<*>) {
        // Once a followed item is detached, canAttention goes false; nothing in this class sets it
        // back to true.
        if (!attached && isAttention.get()) {
            canAttention.set(false)
        }
    }


    var data: Data? = null

    open fun onClickInfo(v: View) {
        // An unset nick is passed on as "".
        clickUserInfoListener?.invoke(nick.get() ?: "")
    }

}
