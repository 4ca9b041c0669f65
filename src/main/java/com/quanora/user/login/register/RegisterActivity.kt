/*
 * Drives the registration screen: initData inflates the data-bound layout, binds the register
 * model's sub-models and styles the agreement text. The views that eventReflect and the phone
 * listener use exist only after that. The click handler reads the state the layout edits. It
 * checks account, password and verification text in that order and calls register only when all
 * three are non-empty.
 */
package com.quanora.user.login.register

import android.annotation.SuppressLint
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.onTextChanged
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.common.ErrorCodes
import com.quanora.user.databinding.ActivityLoginRegisterBinding
import com.quanora.user.login.register.model.RegisterActivityModel
import kotlinx.android.synthetic.main.activity_login_register.*

import org.json.JSONException

/**
 * Registered with ARouter under this path so other modules can open the screen by route.
 */
@Route(path = "/user/register_activity")
class RegisterActivity : SafeActivity() {
    /**
     * Built on first use with this activity as its context; the same instance backs the binding
     * and the click handler.
     */
    private val registerModel by lazy { RegisterActivityModel(this) }
    private lateinit var binding: ActivityLoginRegisterBinding

    override fun initData(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_register)
        toolsBarManager.setup()
        eventReflect()
        binding.setVariable(BR.identifyModel, registerModel.identifyModel)
        binding.setVariable(BR.accountModel, registerModel.identifyModel)
        binding.setVariable(BR.passwordModel, registerModel.passwordModel)
        // Each edit updates the account state: non-empty text passes false, and clearing the field
        // passes true.
        binding.loginInput?.phoneEdit?.onTextChanged { s: CharSequence, start: Int, before: Int, count: Int ->
            if (s.isNotEmpty()) {
                registerModel.identifyModel.setAccountState(false)
            } else {
                registerModel.identifyModel.setAccountState(true)
            }
        }
        // Falls back to an empty string when the launching intent carries no invite code.
        registerModel.inviteCode = intent.getStringExtra(ErrorCodes.inviteCodeKey()) ?: ""
    }

    @SuppressLint("ResourceAsColor", "ResourceType")
    private fun eventReflect() {
        val spanable = SpannableString("登录/注册表示同意《用户服务协议》")
        val span1 = ForegroundColorSpan(resources.getColor(R.color.gray_login_acb3c5))
        val span2 = ForegroundColorSpan(resources.getColor(R.color.blue_login_027aff))
        // The spans split at the prefix length: the prefix is 9 characters and the whole text 16,
        // so gray covers 0–9 and blue covers 9–16, the bracketed title.
        spanable.setSpan(span1, 0, "登录/注册表示同意".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanable.setSpan(span2, "登录/注册表示同意".length, spanable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The whole text view is the click target; the spans only color it.
        retrieve_call_custom.setOnClickListener {
            //开启用户协议页面
            SimpleWebActivity.openPage("http://m.app.example/userAgreement.html")
        }
        retrieve_call_custom.setText(spanable)
        retrieve_call_custom.setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight keeps the text from flashing a color when tapped.
        retrieve_call_custom.setHighlightColor(0);
    }

    @Throws(JSONException::class)
    fun click(view: View?) {
        // A null view or any id other than sure does nothing.
        when (view?.id) {
            R.id.sure -> {
                // Each check returns at the first empty field, so one tap shows at most one toast.
                val length = registerModel.identifyModel.currentAccountText().length
                if (length == 0) {
                    val errorHint = getString(R.string.string_login_phone_format)
                    var toast = Toast.makeText(this, errorHint, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                if (registerModel.passwordModel.getPassword().length == 0) {
                    val errorHint = getString(R.string.string_login_mima_format)
                    var toast = Toast.makeText(this, errorHint, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // A null verification text counts as empty.
                if ((registerModel.identifyModel.identiText.get() ?: "").length == 0) {
                    val errorHint = getString(R.string.string_login_identiText_null)
                    var toast = Toast.makeText(this, errorHint, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                registerModel.register()
            }
        }
    }
}
