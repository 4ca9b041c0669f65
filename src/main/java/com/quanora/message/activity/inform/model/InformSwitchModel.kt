/*
 * Maps a notification type code to a display label and icon, and ties one SwitchCompat to the
 * model. Toggles made by the user reach the switch callback, while toggles made through
 * codeChangeSwitch do not. bindSwitch must run first, because until then there is no switch for
 * codeChangeSwitch to change.
 */
package com.quanora.message.activity.inform.model

import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton

import com.quanora.common.model.ObservableModel
import com.quanora.message.R

class InformSwitchModel(val type: String, private val isCheck: Boolean, val switch: (InformSwitchModel, Boolean) -> Unit) : ObservableModel() {

    val iconRes = ObservableInt()
    val typeName = ObservableField<String>()

    init {
        // A type that matches no branch leaves typeName null and iconRes 0.
        when (type) {
            "PRAISE" -> {
                typeName.set("点赞")
                iconRes.set(R.drawable.icon_inform_praise)
            }
            "SCRTLTR" -> {
                typeName.set("私信")
                iconRes.set(R.drawable.icon_inform_letter)
            }
            "AT" -> {
                typeName.set("@我的")
                iconRes.set(R.drawable.icon_inform_remind)
            }
            "FORWARD" -> {
                typeName.set("转发")
                iconRes.set(R.drawable.icon_inform_forward)
            }
            "COMMENT" -> {
                typeName.set("评论")
                iconRes.set(R.drawable.icon_inform_comment)
            }
            "ADVICE" -> {
                typeName.set("通知")
                iconRes.set(R.drawable.icon_inform_notify)
            }
        }
    }

    //用来表明系统代码引起switch变化
    private var isCodeSwitch: Boolean = false
    private var mInformSwitch: SwitchCompat? = null
    /**
     * The flag stays raised while isChecked is set, so the listener that fires during that call
     * skips the callback. It is lowered again even when the state was already equal and no
     * listener ran.
     */
    fun codeChangeSwitch(checked: Boolean) {
        isCodeSwitch = true
        mInformSwitch?.isChecked = checked
        isCodeSwitch = false
    }

    fun bindSwitch(informSwitch: SwitchCompat): String {
        mInformSwitch = informSwitch
        informSwitch.isChecked = isCheck
        // The flag is cleared after every event, whether it came from the user or from code.
        informSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isCodeSwitch) {
                switch.invoke(this@InformSwitchModel, isChecked)
            }
            isCodeSwitch = false
        }
        return ""
    }


}
