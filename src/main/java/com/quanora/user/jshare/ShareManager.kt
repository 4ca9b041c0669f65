/*
 * Shares web pages or text to social platforms through JShare and offers a bottom dialog for
 * picking the platform. showPlatforms hands the chosen SharePlatform to the caller, which passes
 * its platformName to one of the share overloads. The first two overloads report through
 * resultListener to the single shared callback, so whichever callback was set last receives every
 * result. The third overload takes its own listener and never touches the callback. Only the third
 * overload calls init itself; the other two rely on JShare having been initialised already.
 */
package com.quanora.user.jshare

import android.app.Dialog
import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import com.quanora.user.R
import com.quanora.user.databinding.DialogUserShareBinding
import com.quanora.user.jshare.model.ShareModel
import java.util.HashMap

/**
 * 第三方分享 (JShare)
 */
object ShareManager {

    /**
     * The share targets, with the platform names JShare knows them by.
     */
    enum class SharePlatform(val platformName: String) {
        /**
         * The constant names are this app's own, while platformName is what JShare is called with,
         * so Weibo goes out as "SinaWeibo".
         */
        Wechat("Wechat"),
        WechatMoments("WechatMoments"),
        Weibo("SinaWeibo"),
        QQ("QQ"),
        QZone("QZone")
    }

    /**
     * Result of the last share: platform name, status (-1 failed, 0 cancelled, 1 done) and, on
     * failure, a Bundle with "msg" and "code".
     */
    private var callback: ((String?, Int, Bundle?) -> Unit)? = null

    /**
     * Replaces any earlier callback; with null, results reach no one, because resultListener
     * invokes it with a safe call.
     */
    fun setCallback(callback: ((String?, Int, Bundle?) -> Unit)?) {
        this.callback = callback
    }

    fun init(context: Context?) {
        JShareInterface.init(context)
    }

    /**
     * 分享网页: 标题, 描述, 链接, 图片
     */
    fun share(title: String, text: String, url: String, image: String, platformName: String) {
        // Webpage type: JShare gets the title, text, link and picture URL, and its result flows
        // through resultListener to the callback.
        val params = ShareParams()
        params.shareType = ShareParams.SHARE_TYPE_WEBPAGE
        params.title = title
        params.text = text
        params.url = url
        params.imageUrl = image
        JShareInterface.share(platformName, params, resultListener)
    }

    /**
     * 分享文字 (微博): the link is part of the text; the image goes along when there is one.
     */
    fun share(text: String, image: String, platformName: String) {
        val params = ShareParams()
        params.shareType = ShareParams.SHARE_TYPE_TEXT
        params.text = text
        if (!TextUtils.isEmpty(image)) params.imageUrl = image
        JShareInterface.share(platformName, params, resultListener)
    }

    /**
     * 分享网页, with the caller's own listener instead of the callback.
     */
    fun share(context: Context, title: String, text: String, url: String, image: String, platform: SharePlatform, listener: PlatActionListener) {
        // Initialises JShare with the given context on every call, before the params are built.
        init(context)
        val params = ShareParams()
        params.shareType = ShareParams.SHARE_TYPE_WEBPAGE
        params.title = title
        params.text = text
        params.url = url
        params.imageUrl = image
        // Only the listener given here hears the result; the callback set through setCallback gets
        // nothing for this share.
        JShareInterface.share(platform.platformName, params, listener)
    }

    /**
     * 分享平台选择框: a tap on a platform closes it and hands the platform to onItemClickCallback.
     */
    fun showPlatforms(context: Context, onItemClickCallback: (SharePlatform) -> Unit) {
        val dialog = Dialog(context)
        val binding = DataBindingUtil.inflate<DialogUserShareBinding>(LayoutInflater.from(context), R.layout.dialog_user_share, null, false)
        // Builds one tile's model; its click lambda dismisses the dialog first and then calls
        // onItemClickCallback with that tile's platform.
        fun model(icon: Int, title: Int, platform: SharePlatform) = ShareModel().apply {
            setData(ContextCompat.getDrawable(context, icon), context.getString(title)) {
                dialog.dismiss()
                onItemClickCallback(platform)
            }
        }
        binding.wxModel = model(R.drawable.icon_share_wx, R.string.string_share_weixin, SharePlatform.Wechat)
        binding.pyqModel = model(R.drawable.icon_share_pyq, R.string.string_share_weixin_qzone, SharePlatform.WechatMoments)
        binding.wbModel = model(R.drawable.icon_share_wb, R.string.string_share_weibo, SharePlatform.Weibo)
        binding.qqModel = model(R.drawable.icon_share_qq, R.string.string_share_qq, SharePlatform.QQ)
        binding.qqSpaceModel = model(R.drawable.icon_share_qqspace, R.string.string_share_qq_qzone, SharePlatform.QZone)
        // Cancel only closes the dialog, and onItemClickCallback is not called.
        binding.cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(binding.root)
        // Done after setContentView: the window is stretched to full width and pinned to the
        // bottom of the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    /**
     * Maps JShare's three outcomes to the callback's status: 1 on complete, -1 on error, 0 on
     * cancel; the name is null when JShare passes no platform.
     */
    private val resultListener = object : PlatActionListener {
        override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            callback?.invoke(platform?.name, 1, null)
        }

        override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
            // Only errors carry a Bundle: "msg" is the Throwable's message, which may be null, and
            // "code" is JShare's error code.
            val bundle = Bundle()
            bundle.putString("msg", error?.message)
            bundle.putInt("code", errorCode)
            callback?.invoke(platform?.name, -1, bundle)
        }

        override fun onCancel(platform: Platform?, action: Int) {
            callback?.invoke(platform?.name, 0, null)
        }
    }
}
