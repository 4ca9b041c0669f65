/*
 * Drives one screen for three account edits chosen by the "info_type" extra: 1 changes the
 * password, 2 binds a phone number and 3 changes the bound number. Two SettingEditModel instances,
 * bound into the layout, hold the two input rows. initData sets the title and each row's label and
 * action for the type, and sureClick checks those rows before calling EditServiceModel. For types
 * 2 and 3 the code button sends an SMS and then runs a timer that writes the seconds left into
 * edit2Model until onDestroyCallback cancels it.
 */
package com.quanora.centre.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityAccountEditBinding
import com.quanora.centre.model.EditServiceModel
import com.quanora.centre.model.SettingEditModel
import com.quanora.common.base.manager.showToast
import com.quanora.common.base.safe.SafeActivity
import com.quanora.user.info.UserInfo
import com.quanora.user.login.commond.util.PhoneValidator
import java.util.Timer
import kotlin.concurrent.timer

/**
 *
 * @desc 账户设置修改页面
 */
@Route(path = "/centre/account_activity_edit")
class AccountEditActivity : SafeActivity() {
    private lateinit var binding: ActivityAccountEditBinding
    /**
     * Kept so the running countdown can be stopped when the screen is destroyed.
     */
    private var countdownTimer: Timer? = null
    private val model by lazy {
        EditServiceModel(this)
    }
    private val edit1Model by lazy {
        SettingEditModel()
    }
    private val edit2Model by lazy {
        SettingEditModel()
    }
    /**
     * Read lazily from the launch intent and 0 when the extra is absent, a value that matches no
     * title, row setup or submit branch.
     */
    private val type by lazy {
        intent.getIntExtra("info_type", 0)
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_edit)
        toolsBarManager.setup()
        when (type) {
            1 -> toolsBarManager.setTitle(getString(R.string.string_setting_password))
            2 -> toolsBarManager.setTitle(getString(R.string.string_setting_binding))
            3 -> toolsBarManager.setTitle(getString(R.string.string_setting_change_binding))
        }
// 绑定model
        binding.setVariable(BR.edit1Model, edit1Model)
        binding.setVariable(BR.edit2Model, edit2Model)
// 初始化界面状态
        when (type) {
            1 -> {
                // The old-password row also gets a forget-password action that routes to the reset
                // screen.
                edit1Model.setData(getString(R.string.string_setting_old_password),
                        getString(R.string.string_setting_forget_password)) {
                    ARouter.getInstance().build("/user/forget_password").navigation(this)
                }
                edit2Model.setData(this.getString(R.string.string_setting_new_password))
            }
            2 -> {
                edit1Model.setData(getString(R.string.string_setting_phone))
                // Types 2 and 3 differ only in which countdown starts. The SMS is sent only when
                // the phone row is not empty, and the countdown starts in the send callback.
                edit2Model.setData(this.getString(R.string.string_setting_verified),
                        getString(R.string.string_setting_get_verified), {
                    if (TextUtils.isEmpty(edit1Model.context.get())) {
                        toastManager.showToast("手机号为空")
                    } else {
                        // The non-null assertion relies on the emptiness check just above.
                        model.sendSms(edit1Model.context.get()!!, {
                            startCountdown()
                        })
                    }
                })
            }
            3 -> {
                edit1Model.setData(getString(R.string.string_setting_new_phone))
                edit2Model.setData(this.getString(R.string.string_setting_verified),
                        getString(R.string.string_setting_get_verified), {
                    if (TextUtils.isEmpty(edit1Model.context.get())) {
                        toastManager.showToast("手机号为空")
                    } else {
                        model.sendSms(edit1Model.context.get()!!, {
                            startNewPhoneCountdown()
                        })
                    }
                })
            }
        }
    }

    // 验证码60秒倒计时
    private fun startCountdown() {
        // identiState stays true for the whole countdown and is set back to false only on the last
        // tick.
        edit2Model.identiState.set(true)
        val timeTake = 60
        var time = timeTake
        // The timer runs on its own thread with no initial delay, so with time at 60 the first
        // tick shows "59S" at once and the 60th tick, about 59 seconds later, shows "0S" and ends
        // the countdown.
        countdownTimer = timer(period = 1000) {
            time--
            edit2Model.sendtime.set(time.toString() + "S")
            if (time == 0) {
                // Inside the timer block, cancel() cancels this scheduled task, so no further
                // ticks run.
                cancel()
                edit2Model.identiState.set(false)
            }
        }
    }

    // 验证码60秒倒计时
    private fun startNewPhoneCountdown() {
        // Same 60-tick sequence as startCountdown, started after a code is sent for a new number.
        edit2Model.identiState.set(true)
        val timeTake = 60
        var time = timeTake
        countdownTimer = timer(period = 1000) {
            time--
            edit2Model.sendtime.set(time.toString() + "S")
            if (time == 0) {
                cancel()
                edit2Model.identiState.set(false)
            }
        }
    }

    override fun onDestroyCallback() {
        // Stops any pending ticks from writing into edit2Model after the screen is gone.
        countdownTimer?.cancel()
    }

    fun sureClick(v: View) {
        when (type) {
            1 -> {
                if (TextUtils.isEmpty(edit1Model.context.get())) {
                    toastManager.showToast("原密码必填")
                    return
                }
                if (TextUtils.isEmpty(edit2Model.context.get())) {
                    toastManager.showToast("新密码必填")
                    return
                }
                // Only the new password's length is checked, inclusive 6 to 20, so 5 characters
                // are rejected and 20 are accepted. changePassword takes the new password first,
                // then the old one.
                if (edit2Model.context.get().toString().length in 6..20)
                    model.changePassword(edit2Model.context.get()!!, edit1Model.context.get()!!,
                            {
                                toastManager.showToast("修改成功")
                                finish()
                            })
                else {
                    toastManager.showToast("请设置6~20位新密码")
                }
            }
            // Checks run in order (phone present, phone format, code present), and the first
            // failure shows a toast and returns without a request.
            2, 3 -> {
                if (TextUtils.isEmpty(edit1Model.context.get())) {
                    toastManager.showToast("手机号为空")
                    return
                }
                if (!PhoneValidator.isPhone(edit1Model.context.get()!!)) {
                    toastManager.showToast("请输入正确手机号")
                    return
                }
                if (TextUtils.isEmpty(edit2Model.context.get())) {
                    toastManager.showToast("验证码不能为空")
                    return
                }
                model.bingdingMobile(edit1Model.context.get()!!, edit2Model.context.get()!!, {
                    toastManager.showToast("绑定手机号成功")
                    // On success the bound number is stored through UserInfo.setUser before the
                    // screen closes.
                    UserInfo.setUser(edit1Model.context.get()!!)
                    finish()
                })
            }
        }
    }

    companion object {
        fun navigate(type: Int) {
            // Puts the type into the same "info_type" extra that the type property reads, and adds
            // enter and exit animations.
            val postCard = ARouter.getInstance().build("/centre/account_activity_edit").withInt("info_type", type)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
            postCard.navigation()
        }
    }
}
