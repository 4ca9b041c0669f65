/*
 * Turns a page of posts into the flat list of Epoxy items that a feed shows. buildModels walks the
 * posts in order and adds, for each one, a head chosen by style, an optional top mark, an optional
 * topic card, the body from addBody and a comment bar. Every item is keyed by a part name plus the
 * post's article id. The page tag becomes a numeric log type passed to the part models, and topic
 * and master ids pass through only on a topic page.
 */
package com.quanora.home.activity.content

import android.text.TextUtils
import com.airbnb.epoxy.EpoxyModel
import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.home.R
import com.quanora.home.activity.content.item.list.BoutiqueItem
import com.quanora.home.activity.content.item.list.ContentItem
import com.quanora.home.activity.content.item.list.ListItem
import com.quanora.home.activity.content.model.forward.DetailForwardModel
import com.quanora.home.activity.content.model.forward.DetailImageForwardModel
import com.quanora.home.activity.content.model.forward.DetailLongRichForwardModel
import com.quanora.home.activity.content.model.forward.DetailVideoForwardModel
import com.quanora.home.activity.content.model.list.DeleteableListHeadModel
import com.quanora.home.activity.content.model.list.ListCommentModel
import com.quanora.home.activity.content.model.list.ListHeadModel
import com.quanora.home.activity.content.model.list.ListLongPlaintModel
import com.quanora.home.activity.content.model.list.ListMultiImageModel
import com.quanora.home.activity.content.model.list.ListShortPlaintModel
import com.quanora.home.activity.content.model.list.ListSingleImageModel
import com.quanora.home.activity.content.model.list.ListTopModel
import com.quanora.home.activity.content.model.list.ListTopicModel
import com.quanora.home.activity.content.model.list.ListVideoModel
import com.quanora.home.activity.content.model.list.NoCloseListHeadModel
import com.quanora.home.activity.content.model.list.UninteresteableListHeadModel
import com.quanora.home.entity.Data
import com.quanora.user.info.UserInfo

/**
 * The Epoxy items of the lists of posts: for each post its head, an optional top mark and topic
 * card, its body (text, pictures, video, long article or the post it forwards) and its comment bar.
 */
object ContentListBuilder {

    /** What a post's head offers: hiding it (feeds), deleting it (the owner's list) or neither. */
    enum class Style { DEFAULT, OWNER, VISITOR }

    fun defaultConfig() = Style.DEFAULT

    fun ownerStyle() = Style.OWNER

    fun visitorStyle() = Style.VISITOR

    /**
     * [pageTag] names the list (boutique, attention, classify, tag_list, essence, user ...);
     * [lastBottomPadding] leaves room under the last post; [isMyList] lists the user's own posts;
     * [showTopLabel] marks topped posts; [isTopicPage]: the list of topic [topicId] whose master is
     * [topicMasterId], where posts open inside the topic and show no topic card.
     */
    fun buildModels(activity: SafeActivity, list: List<Data>, adapter: BaseLoadDataAdapter, style: Style, pageTag: String = "",
                    lastBottomPadding: Boolean = false, isMyList: Boolean = false, showTopLabel: Boolean = true,
                    isTopicPage: Boolean = false, topicId: String = "", topicMasterId: String = ""): List<EpoxyModel<*>> {
        val models = ArrayList<EpoxyModel<*>>()
        // Unknown or empty tags map to 0; e.g. "essence" gives 6.
        val logType = logType(pageTag)
        // Outside a topic page both ids are blanked, so part models get empty strings even if ids
        // were passed.
        val fromTopic = if (isTopicPage) topicId else ""
        val fromMaster = if (isTopicPage) topicMasterId else ""
        list.forEachIndexed { index, data ->
            val id = data.articleId
            // isMyList overrides the given style, so the user's own list gets the deletable head.
            models.add(BoutiqueItem().model(head(activity, adapter, data, if (isMyList) Style.OWNER else style)).id("head", id))
            if (showTopLabel && data.isTop) {
                models.add(ListItem(R.layout.item_content_list_top, ListTopModel(data, fromTopic, fromMaster, index, logType)).id("top", id))
            }
            // A topic page never shows the topic card; elsewhere the card appears only when the
            // post's first topic has a non-empty id.
            if (!isTopicPage && !TextUtils.isEmpty(data.firstTopic.topicId)) {
                val topic = ListTopicModel(activity, data.firstTopic, logType)
                models.add(ListItem(R.layout.item_content_list_topic, topic) { topic.bind(it) }.id("topic", id))
            }
            addBody(models, data, fromTopic, fromMaster, logType)
            val comment = ListCommentModel(activity, data, logType, pageTag)
            comment.setComment(data.isLiked, data.likeCount, data.commentCount, data.forwardedCount)
            // Only the last post's comment bar gets bottom padding, and only when
            // lastBottomPadding is set; e.g. with 5 posts that is index 4.
            models.add(ContentItem().model(comment).apply { bottomPadding = lastBottomPadding && index == list.size - 1 }.id("comment", id))
        }
        return models
    }

    private fun head(activity: SafeActivity, adapter: BaseLoadDataAdapter, data: Data, style: Style): ListHeadModel {
        // Follow is offered only when the author is not already watched and is not the signed-in
        // user; the OWNER head takes no follow flag.
        val canFollow = !data.isWatchAuthor && data.author.userId != UserInfo.uid
        return when (style) {
            Style.OWNER -> DeleteableListHeadModel(activity, adapter, data)
            Style.VISITOR -> NoCloseListHeadModel(activity, adapter, data, canFollow)
            Style.DEFAULT -> UninteresteableListHeadModel(activity, adapter, data, canFollow)
        }
    }

    private fun addBody(models: MutableList<EpoxyModel<*>>, data: Data, fromTopic: String, fromMaster: String, logType: Int) {
        val id = data.articleId
        // The short text item is built up front and added only where a body has non-empty content.
        val text = ListShortPlaintModel(data, fromTopic, fromMaster, logType)
        val textItem = ListItem(R.layout.item_content_list_plaint_short, text) { text.bind(it) }.id("text", id)
        // A non-empty source article id marks a forward: the post's own text comes first if there
        // is any, then one card built from the original article, and none of the post's own
        // pictures, video or long body.
        if (!TextUtils.isEmpty(data.srcArticleId)) {
            if (!TextUtils.isEmpty(data.content)) models.add(textItem)
            val origin = data.originArticle
            // The checks run in order: showType 2 is video, 3 is long rich text, otherwise
            // pictures if the original has any, else plain text; so a video original that has
            // pictures still gets the video card.
            models.add(when {
                origin.showType == 2 -> ListItem(R.layout.item_content_detail_forward_video, DetailVideoForwardModel(origin))
                origin.showType == 3 -> ListItem(R.layout.item_content_detail_forward_long_rich, DetailLongRichForwardModel(origin))
                !origin.images.isNullOrEmpty() -> ListItem(R.layout.item_content_detail_forward_images, DetailImageForwardModel(origin))
                else -> ListItem(R.layout.item_content_detail_forward_paint, DetailForwardModel(origin))
            }.id("forward", id))
            return
        }
        when {
            // A long post gets only the long item, never the short text item, even when it has
            // content.
            data.showType == 3 -> models.add(ListItem(R.layout.item_content_list_plaint_long,
                    ListLongPlaintModel(data, fromTopic, fromMaster, logType)).id("long", id))
            data.showType == 2 -> {
                if (!TextUtils.isEmpty(data.content)) models.add(textItem)
                models.add(ListItem(R.layout.item_content_list_video, ListVideoModel(data, fromTopic, fromMaster, logType)).id("video", id))
            }
            else -> {
                if (!TextUtils.isEmpty(data.content)) models.add(textItem)
                // The picture count picks the layout: 0 adds nothing, 1 the single layout, exactly
                // 3 the three-picture layout, and 2 or 4 and more the multi layout. All three
                // share the images key, which stays unique because only one is added per post.
                when (data.images.size) {
                    0 -> {
                    }
                    1 -> models.add(ListItem(R.layout.item_content_list_image_single,
                            ListSingleImageModel(data, fromTopic, fromMaster, logType)).id("images", id))
                    3 -> models.add(ListItem(R.layout.item_content_list_image_three,
                            ListMultiImageModel(data, fromTopic, fromMaster, logType)).id("images", id))
                    else -> models.add(ListItem(R.layout.item_content_list_image_multi,
                            ListMultiImageModel(data, fromTopic, fromMaster, logType)).id("images", id))
                }
            }
        }
    }

    /** The code the detail page reports for the list it was opened from. */
    private fun logType(pageTag: String) = when (pageTag) {
        "boutique" -> 1
        "attention" -> 2
        "classify" -> 3
        "tag_list" -> 5
        "essence" -> 6
        "user" -> 9
        else -> 0
    }
}
