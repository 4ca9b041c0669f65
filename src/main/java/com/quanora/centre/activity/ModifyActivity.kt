/*
 * Runs a profile-edit screen for the avatar, nickname and sex, and writes the changes back to the
 * server and to the local UserInfo. Tapping the avatar opens a square-crop single-image picker,
 * and the picked file path is held until the toolbar action is pressed. That action checks the
 * nickname's length first and then its format before calling submit. If an image was picked,
 * submit uploads it through OSS and passes the returned URL on; otherwise it reuses the current
 * avatar URL. The update request then runs, and on success the screen refreshes UserInfo, posts
 * UserInfoChangedEvent and finishes.
 */
package com.quanora.centre.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityModifyBinding
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.model.EditModel
import com.quanora.centre.service.CentreService
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.loadImage
import com.quanora.common.extend.setSelectable
import com.quanora.common.extend.ItemBindingBuilder.toRequestBody
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.common.util.ImageUrlHelper
import com.quanora.user.dialog.personalmodel.SexSelectDialog
import com.quanora.user.info.UserInfo
import com.quanora.user.login.commond.util.PhoneValidator
import com.quanora.user.network.JsonCallback2
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.model.UploadModel
import com.quanora.common.storage.FileStorage
import com.quanora.user.utils.AvatarTransforms
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

@Route(path = "/centre/modify_activity")
class ModifyActivity : SafeActivity() {

    companion object Navigator {
        fun navigate(context: Context) {
            ARouter.getInstance().build("/centre/modify_activity").navigation(context)
        }
    }

    /**
     * These lazy holders are read only through the getters at the end of the class, so each object
     * is created on first use.
     */
    private val centreServiceLazy = lazy { CentreService.create() }

    private val editModelLazy = lazy {
        EditModel(this)
    }

    private val userInfoLazy = lazy {
        UserInfo
    }

    /**
     * Starts from the stored sex, is replaced by the dialog's selection and is sent as-is in
     * updateUserInfo.
     */
    private var sex = UserInfo.sex

    private val uploadModelLazy = lazy {
        UploadModel(this)
    }

    /**
     * An empty value means no new image was picked; submit uses this to decide whether to upload
     * first.
     */
    private var portraitPath = ""
    /**
     * Avatar URL sent when no new image is picked, so the server keeps the current portrait.
     */
    private var avatarUrl: String = UserInfo.avatar

    lateinit var binding: ActivityModifyBinding

    override fun initData(savedInstanceState: Bundle?) {
        // The layout must be set before initToolbar and initViews, because both look up views with
        // findViewById.
        binding = DataBindingUtil.setContentView(this, com.quanora.centre.R.layout.activity_modify)
        initToolbar()
        initViews()
    }

    private fun initToolbar() {
        toolsBarManager.showBack(true);
        toolsBarManager.setTitle("个人资料");
        toolsBarManager.setRightAction("完成", R.color.blue_centre_027aff, object : ToolbarActionListener {
            override fun onAction(view: View?) {
                // Each check returns an empty string on failure, so isEmpty means the nickname was
                // rejected; length is checked before format.
                if (TextUtils.isEmpty(checkNicknameLength())) {
                    toastManager.show("昵称的长度应在1~20之间")
                    return
                }
                if (TextUtils.isEmpty(checkNicknameFormat())) {
                    toastManager.show("昵称格式输入有误")
                    return
                }
                submit()
            }
        });
    }

    private fun initViews() {
        binding.setVariable(BR.model, model);
        binding.setVariable(BR.user, user);
        model.addData(70, UserInfo.avatar);
        findViewById<EditText>(R.id.nickname).setSelectable(false);
        findViewById<ImageView>(R.id.portrait).loadImage(UserInfo.avatar, R.drawable.icon_default_face, R.drawable.icon_default_face,
                transformation = AvatarTransforms.avatarTransformation(this));
        findViewById<ImageView>(R.id.portrait).setOnClickListener {
            // The crop output is the picture directory plus a millisecond-timestamp name, for
            // example "/1712345678901.png", so each pick gets its own file.
            val path = FileStorage.secondary().getSecondaryDir(FileStorage.SecondaryType.Picture).path
            val fileName = String.format("/%d.png", System.currentTimeMillis())
            val uri = Uri.parse(path + fileName)

            // Uses request code 0, but onActivityResultCallback does not look at the request code.
            Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCropOption(BoxingCropOption(uri).aspectRatio(1.0f, 1.0f)))
                    .withIntent(this@ModifyActivity, BoxingActivity::class.java)
                    .start(this@ModifyActivity, 0)
        }

        findViewById<LinearLayout>(R.id.sex_container).setOnClickListener {
            // The ConfirmListener does nothing; the selection arrives through the lambda, which
            // shows the male label for 1 and the female label for any other value.
            SexSelectDialog(this@ModifyActivity, "",
                    object : ConfirmListener {
                        override fun onSure() {
                        }

                        override fun onCancel() {
                        }
                    },
                    {
                        sex = it
                        findViewById<TextView>(R.id.sex).setText(if (sex == 1) "男" else "女")
                    }, sex).show()
        }
        // Only 1 and 2 set a label; any other stored value leaves the layout's default text.
        when (user.sex) {
            1 -> findViewById<TextView>(R.id.sex).setText("男")
            2 -> findViewById<TextView>(R.id.sex).setText("女")
        }
    }

    /**
     * With no picked image the update runs at once; otherwise it waits for the upload's URL, and a
     * failed upload stops here.
     */
    fun submit() {
        if (TextUtils.isEmpty(portraitPath)) {
            updateUserInfo(avatarUrl)
        } else {
            uploadPortrait(portraitPath) {
                // Reloads the avatar from the uploaded URL, passed through
                // ImageUrlHelper.originalUrl, before the profile update is sent.
                findViewById<ImageView>(R.id.portrait).loadImage(ImageUrlHelper.originalUrl(it),
                        R.drawable.icon_default_face, R.drawable.icon_default_face,
                        transformation = AvatarTransforms.avatarTransformation(this))
                updateUserInfo(it)

            }
        }
    }


    /**
     * The progress dialog opens on start and closes on both success and failure; the listener is
     * called only on success.
     */
    fun uploadPortrait(portraitPath: String, listener: (String) -> Unit) {
        uploadModel.startAvatarOssTask(portraitPath, object : OssHelper.UploadCallback {
            override fun onStart(task: OSSAsyncTask<*>) {
                dialogManager.show()
            }

            override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                dialogManager.dismiss()
                listener(url)
            }

            override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                dialogManager.dismiss()
                toastManager.show("上传头像失败")
            }
        })
    }

    fun updateUserInfo(url: String) {
        val param = HashMap<String, Any>();
        param.put("portrait", url)
        // The nickname is read again from the field when the request is built, so edits made after
        // validation are still sent.
        param.put("nickname", findViewById<EditText>(R.id.nickname).text.toString())
        param.put("sex", sex)

        dialogManager.show();
        service.updateBaseUserInfo(toRequestBody(param))
                .enqueue(object : JsonCallback2<JSONObject>(JSONObject::class.java) {
                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, throwable: Throwable) {
                        // Calls the base handler first, then closes the dialog and shows the
                        // throwable's message, or an empty string if it has none.
                        super.onFailure(flag, code, call, throwable)
                        dialogManager.dismiss()
                        Toast.makeText(this@ModifyActivity, throwable.message ?: "", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, body: JSONObject?) {
                        dialogManager.dismiss()
                        // Keeps the current profession fields, passes empty strings for the last
                        // two arguments, and stores the URL that was sent, either the new upload
                        // or the unchanged avatar.
                        UserInfo.updateUser(url, findViewById<EditText>(R.id.nickname).text.toString(), UserInfo.profession,
                                UserInfo.professionInfos, sex, "", "")
                        // Lets other screens that subscribe to UserInfoChangedEvent reload the
                        // profile.
                        EventBus.getDefault().post(UserInfoChangedEvent())
                        finish()
                        Toast.makeText(this@ModifyActivity, "设置成功", Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * Returns the nickname if PhoneValidator accepts its format, otherwise an empty string.
     */
    fun checkNicknameFormat(): String {
        var nickname = findViewById<EditText>(R.id.nickname).text.toString()
        if (!PhoneValidator.isSignNameValid(nickname)) {
            return ""
        }
        return nickname
    }

    /**
     * Returns the nickname if PhoneValidator accepts its length, otherwise an empty string.
     */
    fun checkNicknameLength(): String {
        var nickname = findViewById<EditText>(R.id.nickname).text.toString()
        if (!PhoneValidator.isNameLengthValid(nickname)) {
            return ""
        }
        return nickname
    }


    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = Boxing.getResult(data)
        // A null or empty result, such as a cancelled pick, leaves portraitPath unchanged, so
        // submit keeps the old avatar.
        if (result != null && !result.isEmpty()) {
            // Only the first item is used, and only if it is an ImageMedia; its local path is
            // previewed now and uploaded on submit.
            val media = result[0]
            if (media is ImageMedia) {
                portraitPath = media.path
                findViewById<ImageView>(R.id.portrait).loadImage(portraitPath)
            }
        }
    }

    private val model: EditModel get() = editModelLazy.value
    private val user: UserInfo get() = userInfoLazy.value
    private val uploadModel: UploadModel get() = uploadModelLazy.value
    val service: CentreService get() = centreServiceLazy.value
}
