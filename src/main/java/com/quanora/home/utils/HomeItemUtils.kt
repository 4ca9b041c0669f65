/*
 * Turns a feed post into one UniversalAdapter row whose model type and layout depend on the post.
 * Each row model gets a closure rather than values, so the shared fill step and the kind-specific
 * setup run each time the row is bound. fill also wires the row's taps. Its like and follow calls
 * go to HomeItemService and, on success, write back into the same Data, into BoutiqueManager's
 * cache and, for follows, onto EventBus.
 */
package com.quanora.home.utils

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.toRequestBody
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.activity.TagListActivity
import com.quanora.home.entity.Data
import com.quanora.home.event.AttentionEvent
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.include.HomeItemModel
import com.quanora.home.model.include.HtmlType
import com.quanora.home.model.item.ForwardModel
import com.quanora.home.model.item.ImageModel
import com.quanora.home.model.item.LastWatchModel
import com.quanora.home.model.item.LongModel
import com.quanora.home.model.item.PlaintTextModel
import com.quanora.home.model.item.VideoModel
import com.quanora.home.service.HomeItemService
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 * Rows of the older feed lists (UniversalAdapter): a post becomes the item of its kind
 * (forward, video, long article, pictures or text), with the author head, tags and comment bar.
 */
object HomeItemUtils {

    /**
     * Adds [data]'s row to [list]. [isCanAttention]: the head offers to follow the author;
     * [hideTime]: the head shows no time; [topicId]: the list is a topic's (its posts open in it);
     * [id]: the list's owner, -1 for none; [keyword]: what was searched.
     */
    fun addItem(data: Data, list: MutableList<Any>, service: HomeItemService, isCanAttention: Boolean, pageTag: String,
                hideTime: Boolean = false, topicId: String? = null, id: Long = -1L, keyword: String? = null) {
        // Captures the list options once, so every row kind can run the same fill before its own
        // setup.
        val fill: (HomeItemModel) -> Unit = { model -> fill(model, data, service, isCanAttention, hideTime, topicId, keyword) }
        // The first true branch wins. A post with a srcArticleId is a forward even when its
        // showType is 2 or 3, and images count only when showType is neither.
        val item = when {
            !TextUtils.isEmpty(data.srcArticleId) -> UniversalAdapter.MultiItemModel(R.layout.item_home_forward, HomeIds.model,
                    ForwardModel(data.articleId, pageTag) { fill(it); fillForward(it, data) })
            data.showType == 2 -> UniversalAdapter.MultiItemModel(R.layout.item_home_video, HomeIds.model,
                    VideoModel(data.articleId, pageTag) { fill(this); setVideoFieldValue(data.cover, data.video) })
            data.showType == 3 -> UniversalAdapter.MultiItemModel(R.layout.item_home_long, HomeIds.model,
                    LongModel(data.articleId, pageTag) { fill(it); it.setLongFieldValue(data.title, data.cover); it.setLongContent(data.summary, null) })
            // One picture, two pictures, and three or more each get their own layout.
            data.images.isNotEmpty() -> UniversalAdapter.MultiItemModel(when (data.images.size) {
                1 -> R.layout.item_home_image
                2 -> R.layout.item_home_image_middle
                else -> R.layout.item_home_image_many
            }, HomeIds.model, ImageModel(data.articleId, pageTag) { model ->
                fill(model)
                // Tapping picture index opens the viewer on all of the post's pictures, starting
                // at that index.
                model.addImages(data.images.map { it.imageUrl }) { index ->
                    MyPhotoView.launch(ArrayList(data.images.map { PhotoEntity(it.imageUrl, it.height, it.width) }), index)
                }
            })
            else -> UniversalAdapter.MultiItemModel(R.layout.item_home_plainttext, HomeIds.model, PlaintTextModel(data.articleId, pageTag, fill))
        }
        list.add(item)
    }

    /** The row that ends a list: what was seen last time follows. */
    fun createItem(pageTag: String): UniversalAdapter.MultiItemModel<*> =
            UniversalAdapter.MultiItemModel(R.layout.item_home_lastwatch, HomeIds.model, LastWatchModel("", pageTag) {})

    private fun fill(model: HomeItemModel, data: Data, service: HomeItemService, isCanAttention: Boolean, hideTime: Boolean,
                     topicId: String?, keyword: String?) {
        // The row keeps this Data, and the like and follow callbacks below change that same
        // object.
        model.data = data
        model.face.set(data.author.avatar)
        model.vip.set(data.author.userGroupType == 3)
        model.setMessage(data.author.nickname, data.publishTime, "", hideTime)
        model.isAttention.set(data.isWatchAuthor)
        // Follow is offered only when the list allows it, the author is not followed yet, and the
        // author is not the signed-in user.
        model.canAttention.set(isCanAttention && !data.isWatchAuthor && data.author.userId != UserInfo.uid)
        model.isPraise.set(data.isLiked)
        model.setComment(data.likeCount, data.commentCount, data.forwardedCount)
        model.addPraiseFaces(data.likeUsers.map { it.avatar })
        // getOrNull ignores a tapped index that has no tag.
        model.addItemTags(data.tags.map { it.name }, { index -> data.tags.getOrNull(index)?.let { TagListActivity.navigate(it.id, it.name) } })
        // Only a post with a first topic gets the topic line; tapping it opens that topic by
        // topicId.
        if (!data.firstTopic.topicId.isEmpty()) {
            model.setNotifyInfo("", data.firstTopic.topic) {
                ARouter.getInstance().build("/find/topicActivity").withString("topicId", data.firstTopic.topicId).navigation()
            }
        }
        (model as? com.quanora.home.model.item.TextFields)?.setTextFieldValue(data.title, data.content, { type, value -> open(type, value) })
        // In a topic's list the post opens within that topic. A null or empty topicId opens it
        // with the search keyword, which may be null.
        model.clickItemInfoListener = {
            if (topicId.isNullOrEmpty()) HomeDetailActivity.openWithKeyword(data.articleId, keyword = keyword)
            else HomeDetailActivity.openTopic(data.articleId, topicId!!, "")
        }
        model.clickCommentListener = { HomeDetailActivity.open(data.articleId, isComment = true) }
        model.clickCommentDetailListener = model.clickCommentListener
        // isPraise is read at tap time, and optType is 1 when it is true and 2 otherwise. Only on
        // success are that state and the model's praiseSize copied into data and the cached row
        // rewritten.
        model.clickPraiseListener = {
            val liked = model.isPraise.get()
            service.setPraiseArticle(mapOf("articleId" to data.articleId, "optType" to if (liked) 1 else 2).toRequestBody())
                    .enqueue(object : JsonCallback<String>(String::class.java) {
                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                            data.isLiked = liked
                            data.likeCount = model.praiseSize.get()
                            BoutiqueManager.update(data)
                        }
                    })
        }
        // On success the follow state goes into this post, into every cached post by the same
        // author, and out as an AttentionEvent.
        model.clickAttentionListener = { attention ->
            service.setAttentionUserV2(mapOf("userId" to data.author.userId, "optType" to if (attention) 1 else 2).toRequestBody())
                    .enqueue(object : JsonCallback<String>(String::class.java) {
                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                            data.isWatchAuthor = attention
                            BoutiqueManager.updateAttention(data.author.userId.toString(), attention)
                            EventBus.getDefault().post(AttentionEvent(data.author.userId, attention))
                        }
                    })
        }
    }

    private fun fillForward(model: ForwardModel, data: Data) {
        val origin = data.originArticle
        // An empty original articleId shows the deleted-forward state, and none of the fields
        // below are set.
        if (TextUtils.isEmpty(origin.articleId)) {
            model.setDeleteForward()
            return
        }
        val title = "@${origin.author?.nickname ?: ""}"
        // An original with showType 3 shows its summary in long form; any other shows its content.
        // Null texts become empty.
        if (origin.showType == 3) model.setForwardLongValue(title, origin.summary ?: "", { type, value -> open(type, value) })
        else model.setForwardFieldValue(title, origin.content ?: "", { type, value -> open(type, value) })
        model.setLongFieldValue(origin.title, origin.cover ?: "")
        model.setVideoFieldValue(origin.cover, origin.video)
        // The original's pictures get no tap handler, unlike a post's own pictures in addItem.
        model.addImages(origin.images?.map { it.imageUrl } ?: emptyList(), null)
    }

    private fun open(type: HtmlType, value: String) {
        when (type) {
            // Links and video links open the web page screen. A topic opens the topic screen by
            // its name wrapped in # again, and other types, such as mentions, do nothing.
            HtmlType.LINK, HtmlType.VIDEO -> SimpleWebActivity.openPage(value)
            HtmlType.TOPIC -> ARouter.getInstance().build("/find/topicActivity").withString("topicName", "#$value#").navigation()
            else -> {
            }
        }
    }
}
