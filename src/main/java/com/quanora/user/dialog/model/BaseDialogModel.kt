/*
 * Builds the entries of a bottom dialog and acts on the one the user taps. Each entry is an
 * ItemModel that pairs a drawable with a label string. The label also serves as the key: clickItem
 * compares the tapped text with the same string resources to pick a share platform. Subclasses
 * override shareData and otherData to choose which entries appear, and clickItem to handle their
 * own actions. setShareParams must be called before clickItem can share, while share(articleId)
 * separately reports a share to the server on a background thread.
 */
package com.quanora.user.dialog.model

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.Toast
import com.pawegio.kandroid.runAsync
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.ItemBindingBuilder.toRequestBody
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.common.util.Logger
import com.quanora.common.util.UrlHelper
import com.quanora.user.R
import com.quanora.user.dialog.ShareService
import com.quanora.user.jshare.ShareManager
import com.quanora.user.jshare.model.ShareInfo
import com.quanora.user.utils.TextHelper

/**
 * @Description: 底部dialog的基本Model类
 */
open class BaseDialogModel(protected val context: Context, val recommendEntity: RecommendEntity? = null) {

    /**
     * Holds what is being shared. It stays null until setShareParams is called, and while it is
     * null clickItem returns without doing anything.
     */
    private var shareParams: ShareInfo? = null

    /**
     * The base class returns a new empty list on every read, so a subclass that does not override
     * this shows no share entries.
     */
    open val shareData: List<ItemModel>
        get() = ArrayList()

    /**
     * Also empty in the base class, for the same reason.
     */
    open val otherData: List<ItemModel>
        get() = ArrayList()

    /**
     * Created on first use only, so a model that never reports a share never builds the service.
     */
    protected val service: ShareService by lazy {
        ShareService.create()
    }


    /**
     * Sends articleId with type 1 as a request body. An empty id sends nothing. execute is a
     * blocking call, so it runs inside runAsync to stay off the caller's thread, and its response
     * is not read.
     */
    fun share(articleId: String) {
        if (!articleId.isEmpty()) {
            runAsync {
                service.share(
                    toRequestBody(
                        mapOf(
                            "articleId" to articleId,
                            "type" to 1
                        )
                    )
                ).execute()
            }
        }
    }

    fun setShareParams(shareParams: ShareInfo) {
        this.shareParams = shareParams
    }

    /**
     * Matching uses exact equality with the localized resource text. A label that matches none of
     * these resources, such as collection or report, falls through every branch, so only the
     * callback below gets set.
     */
    open fun clickItem(content: String) {
        if (shareParams == null) return
        // This is installed on every call, before the platform check, and replaces any earlier
        // callback. Code -1 shows a failure toast with the msg extra, 0 only logs, 1 shows a
        // success toast, and any other code is ignored.
        ShareManager.setCallback { persenter, code, data ->
            when (code) {
                -1 -> Toast.makeText(
                    AppContextHolder.getContext(),
                    "分享失败," + (data!!.getString("msg") ?: ""),
                    Toast.LENGTH_SHORT
                ).show()
                0 -> Logger.log("BaseDialogModel", "取消分享")
                1 -> Toast.makeText(AppContextHolder.getContext(), "分享成功", Toast.LENGTH_SHORT).show()
            }

        }
        // Title and content are each truncated to 200. The link gets a channel parameter, and each
        // branch adds a different channel value to the URL.
        if (content == context.getString(R.string.string_share_weixin)) {//微信好友
            val newtitle = TextHelper.truncate(shareParams!!.title, 200)
            val newtext = TextHelper.truncate(shareParams!!.content, 200)
            var shareUrl = UrlHelper.addChannel(shareParams!!.url, "channel=A_02")
            ShareManager.share(
                    newtitle, newtext, shareUrl, shareParams!!.image,
                    ShareManager.SharePlatform.Wechat.platformName
            )
        } else if (content == context.getString(R.string.string_share_weixin_qzone)) {//朋友圈
            // Moments sends only a headline: the title, or the content when the title is empty,
            // truncated to 200. The description is passed as an empty string.
            val newTitle =
                    TextHelper.truncate(if (TextUtils.isEmpty(shareParams!!.title)) shareParams!!.content else shareParams!!.title, 200)
            var shareUrl = UrlHelper.addChannel(shareParams!!.url, "channel=A_03")
            ShareManager.share(
                    newTitle, "", shareUrl, shareParams!!.image,
                    ShareManager.SharePlatform.WechatMoments.platformName
            )
        } else if (content == context.getString(R.string.string_share_weibo)) {//微博
            // Builds one text: the headline chosen as for Moments and truncated to 200, then a
            // space, the channel-tagged URL and a fixed hashtag suffix. The URL is appended after
            // truncation, so it is never cut. This overload takes no separate title or link.
            val text =
                    TextHelper.truncate(if (TextUtils.isEmpty(shareParams!!.title)) shareParams!!.content else shareParams!!.title, 200) + " " + UrlHelper.addChannel(
                            shareParams!!.url,
                            "channel=A_04"
                    ) + " 【#青木论坛#】"
            ShareManager.share(
                    text, shareParams!!.image,
                    ShareManager.SharePlatform.Weibo.platformName
            )
        } else if (content == context.getString(R.string.string_share_qq)) {//QQ好友
            // Uses tighter limits than the other branches: the title is cut to 30 and the content
            // to 40.
            val newTitle = TextHelper.truncate(shareParams!!.title, 30)
            val newtext = TextHelper.truncate(shareParams!!.content, 40)
            var shareUrl = UrlHelper.addChannel(shareParams!!.url, "channel=A_05")
            ShareManager.share(
                    newTitle, newtext, shareUrl, shareParams!!.image,
                    ShareManager.SharePlatform.QQ.platformName
            )
        } else if (content == context.getString(R.string.string_share_qq_qzone)) {//QQ空间
            // An empty title moves the content up into the title and clears the text, so the
            // content does not appear twice. For example, title "" and content "Hello" give title
            // "Hello" and text "".
            val title =
                    if (TextUtils.isEmpty(shareParams!!.title)) shareParams!!.content else shareParams!!.title
            val text = if (TextUtils.isEmpty(shareParams!!.title)) "" else shareParams!!.content
            val newTitle = TextHelper.truncate(title, 200)
            val newText = TextHelper.truncate(text, 200)
            var shareUrl = UrlHelper.addChannel(shareParams!!.url, "channel=A_06")
            ShareManager.share(
                    newTitle, newText, shareUrl, shareParams!!.image,
                    ShareManager.SharePlatform.QZone.platformName
            )
        }
    }


    /**
     * Each of these getters builds a new ItemModel on every read from context resources. The label
     * it holds is the value later passed back to clickItem.
     */
    val winXin: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_wx
            ),
            context.getString(R.string.string_share_weixin)
        )

    val winXinZone: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_pyq
            ),
            context.getString(R.string.string_share_weixin_qzone)
        )

    val weibo: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_wb
            ),
            context.getString(R.string.string_share_weibo)
        )

    val QQ: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_qq
            ),
            context.getString(R.string.string_share_qq)
        )

    val QQZone: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_qqspace
            ),
            context.getString(R.string.string_share_qq_qzone)
        )

    /**
     * This entry and the ones below have no branch in the base clickItem, so a subclass must
     * handle their labels.
     */
    val collection: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_collection
            ),
            context.getString(R.string.string_share_collection)
        )

    val uninterested: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_uninterested
            ),
            context.getString(R.string.string_share_no_interest)
        )

    val report: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_share_report
            ),
            context.getString(R.string.string_share_report)
        )

    val manager: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_tipic_manager
            ),
            context.getString(R.string.string_share_manager)
        )

    val topicTop: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_tipic_top
            ),
            context.getString(R.string.string_user_topic_top)
        )

    val removeTopicTop: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_tipic_removetop
            ),
            context.getString(R.string.string_user_topic_no_top)
        )

    /**
     * Reuses the topic-top icon with the edit label, so it differs from topicTop only in its text.
     */
    val editTopicTop: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(
                context,
                R.drawable.icon_tipic_top
            ),
            context.getString(R.string.string_user_topic_edittop)
        )

    /**
     * One builder covers both states: remove picks the remove-essence icon and label, and false
     * picks the add pair.
     */
    fun getEssence(remove: Boolean): ItemModel {
        return ItemModel(
            ContextCompat.getDrawable(
                context, if (remove) R.drawable.icon_tipic_removeessence else R.drawable.icon_tipic_essence
            ), context.getString(
                if (remove) R.string.string_user_topic_revome_essence else R.string
                        .string_user_topic_essence
            )
        )
    }

    /**
     * Same pattern as getEssence, but for adding a topic or removing it.
     */
    fun getTopic(remove: Boolean): ItemModel {
        return ItemModel(
            ContextCompat.getDrawable(
                context,
                if (remove) R.drawable.icon_tipic_removetopic else R.drawable.icon_tipic_plustopic
            ), context.getString(if (remove) R.string.string_user_topic_remove else R.string.string_user_topic_add)
        )
    }

    val shield: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_message_shield),
            context.getString(R.string.string_message_shield)
        )

    val blacklist: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_message_blacklist),
            context.getString(R.string.string_message_blacklist)
        )

    val webView: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_webview_refresh),
            context.getString(R.string.string_webview_refresh)
        )

    val delete: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_topic_delete),
            context.getString(R.string.string_topic_delete)
        )

    /**
     * Same icon as getTopic(false), but with a different label resource.
     */
    val plusTopic: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_tipic_plustopic),
            context.getString(R.string.string_topic_plustopic)
        )

    /**
     * Identical to getTopic(true).
     */
    val removeTopic: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_tipic_removetopic),
            context.getString(R.string.string_user_topic_remove)
        )

    /**
     * Identical to getEssence(true).
     */
    val removeEssence: ItemModel
        get() = ItemModel(
            ContextCompat.getDrawable(context, R.drawable.icon_tipic_removeessence),
            context.getString(R.string.string_user_topic_revome_essence)
        )
}
