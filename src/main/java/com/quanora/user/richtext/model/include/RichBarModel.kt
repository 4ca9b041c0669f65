/*
 * Holds the state and click routing for a rich-text editing toolbar: data-binding observables a
 * layout can bind to, and nullable callbacks the hosting screen fills in. Button clicks go through
 * onClick, which picks a callback by view id. Font, bar visibility and upload progress react
 * inside overridden set methods instead. Hiding the bar forces the font flag off, and progress
 * clamps the value it stores but reports the raw value.
 */
package com.quanora.user.richtext.model.include

import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import java.io.Serializable

open class RichBarModel : ObservableModel(),Serializable {

    // 视频选择事件
    var videoListener: ((View) -> Unit)? = null

    // 图片选择事件
    var imageListener: ((View) -> Unit)? = null

    // 话题选择事件
    var topicListener: ((View) -> Unit)? = null

    // 提醒人选择事件
    var remindListener: ((View) -> Unit)? = null

    // 超链接选择事件
    var linkListener: ((View) -> Unit)? = null

    // 表情选择事件
    var emojiListener: ((View) -> Unit)? = null

    /**
     * Invoked from onClick for R.id.senior_tv, a text view id, while the other buttons use image
     * view ids.
     */
    var seniorListener: ((View) -> Unit)? = null

    /**
     * Takes no view because it is fired from isFont.set(true), not from onClick.
     */
    var fontListener: (() -> Unit)? = null

    /**
     * Receives the unclamped value from progress.set, so it can see values above 100 or below
     * zero.
     */
    var fileProgressListener: ((Int) -> Unit)? = null

    // 是否是电脑模式
    val showComputerBar = ObservableBoolean(false)

    /**
     * Calls fontListener on every set(true), even when the flag is already true; set(false) only
     * updates the value.
     */
    val isFont:ObservableBoolean = object :ObservableBoolean(){
        override fun set(value: Boolean) {
            super.set(value)
            if (value){
                fontListener?.invoke()
            }
        }
    }

    // 控制工具栏显示/隐藏，隐藏时关闭字体面板
    val showBar:ObservableBoolean = object :ObservableBoolean(true){
        override fun set(value: Boolean) {
            super.set(value)
            // Closing the bar also closes the font panel, but reopening the bar leaves isFont
            // false.
            if (!value){
                isFont.set(false)
            }
        }
    }

    // 上传进度，最大为100，通知监听者时传入原始值
    val progress = object :ObservableInt(-1){
        override fun set(value: Int) {
            // The check compares against the stored, clamped value, so calling set(150) twice
            // stores 100 both times and calls the listener twice with 150. Negative values are
            // stored as they are, and the initial -1 marks that no upload has reported yet.
            if (get() != value){
                super.set(if (value > 100) 100 else value)
                fileProgressListener?.invoke(value)
            }
        }
    }

    // 是否有相应按钮
    val hasFont = ObservableBoolean(false)
    val hasVideo = ObservableBoolean(true)
    val hasImage = ObservableBoolean(true)
    val hasLink = ObservableBoolean(true)
    val hasEmoji = ObservableBoolean(false)
    val hasTopic = ObservableBoolean(true)
    val hasRemind = ObservableBoolean(false)
    val hasSenior = ObservableBoolean(false)

    /**
     * Ids not listed here, and any button whose callback is null, do nothing.
     */
    fun onClick(v:View) {
        when(v.id){
            R.id.video_iv -> videoListener?.invoke(v)
            R.id.image_iv -> imageListener?.invoke(v)
            R.id.topic_iv -> topicListener?.invoke(v)
            R.id.remind_iv -> remindListener?.invoke(v)
            R.id.link_iv -> linkListener?.invoke(v)
            R.id.emoji_iv -> emojiListener?.invoke(v)
            R.id.senior_tv -> seniorListener?.invoke(v)
            else -> {}
        }
    }

}
