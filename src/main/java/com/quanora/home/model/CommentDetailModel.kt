/*
 * Loads a single comment and its paged replies over the network and turns them into the multi-type
 * item list that the detail screen's adapter shows. getDetailData must succeed first, because it
 * stores curCommentDetail, which getCommentList reads for the article and parent ids and, on a
 * clearing reload, for the header item. adapterList and dataList are shared by every request: the
 * header sits at index 0, the sort tab at 1 after a clearing first-page load, and replies follow,
 * with dataList mirroring only the replies. postComment, setPraise and setAttentionUser send user
 * actions, and setCommentCount keeps the tab label and the activity's count in step.
 */
package com.quanora.home.model

import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.adapter.UniversalAdapter.MultiItemModel
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.activity.CommentDetailActivity
import com.quanora.home.entity.Comment
import com.quanora.home.entity.CommentDetailEntity
import com.quanora.home.entity.CommentListEntity
import com.quanora.home.model.item.CommentModel
import com.quanora.home.model.item.CommentTabModel
import com.quanora.home.service.HomeItemService
import com.quanora.user.face.UserFaceModel
import com.quanora.user.common.ErrorCodes
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.activity.CommentEditActivity

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class CommentDetailModel(val activity: CommentDetailActivity) {

    /**
     * Items handed to the adapter; it is cleared and refilled in place, so every listener receives
     * this same list object rather than a new one.
     */
    val adapterList: MutableList<UniversalAdapter.MultiItemModel<*>> = ArrayList()
    private val service by lazy { HomeItemService.create() }
    /**
     * 当前评论数据
     */
    var curCommentDetail: CommentDetailEntity? = null
    /**
     * Header item model built by getDetail; replaced each time the header is rebuilt.
     */
    var curItemModel: com.quanora.home.model.item.CommentDetailModel? = null
    /**
     * 评论列表数据
     */
    var dataList: MutableList<Comment> = ArrayList()
    /**
     * Sort tab built on the first page; it stays null until a first page loads, and until then
     * setCommentCount only updates the activity.
     */
    var commentTabModel: CommentTabModel? = null
    /**
     * Set through setTabLissten; receives the index the tab model reports when the user picks a
     * tab.
     */
    var tabListen: ((Int) -> Unit)? = null

    /**
     * 获取当前评论数据
     */
    fun getDetailData(commentId: String, listener: (itemList: MutableList<UniversalAdapter.MultiItemModel<*>>,
                                                    shareInfo: CommentDetailEntity) -> Unit) {
        // Both lists are emptied before the request, so a reload never keeps items from an earlier
        // comment.
        adapterList.clear()
        dataList.clear()
        service.getDetailComment(commentId).enqueue(object : JsonCallback<CommentDetailEntity>(CommentDetailEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: CommentDetailEntity?) {
                curCommentDetail = entity
                // A successful response with a null body is handled like a failure: the error
                // state is shown, both refresh and load-more spinners stop, and the listener is
                // not called.
                curCommentDetail?.let {
                    adapterList.add(getDetail(it))
                    listener(adapterList, it)
                } ?: let {
                    activity.showErrorState()
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                // 评论已不存在
                if (code == 100032 || code == 100034 || code == 100035) {
                    activity.showState(LoadState.NOT_OBJECT, "评论被神秘力量删除了~", "")
                } else {
                    activity.showErrorState()
                }
                // The spinners are stopped on both branches so a pull-to-refresh that started this
                // load does not keep spinning.
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }
        })
    }

    /**
     * Requests one page of 20 replies to the current comment and appends them to adapterList; with
     * isClear it first rebuilds the list from the header. The listener gets the whole accumulated
     * list, not only the new page, on success and on failure.
     */
    fun getCommentList(curPage: Int, isClear: Boolean = false, orderBy: Int, listener: (itemList: MutableList<UniversalAdapter.MultiItemModel<*>>) -> Unit) {
        val map = HashMap<String, Any>()
        // Both ids come from curCommentDetail, so getDetailData must have succeeded first; if it
        // is null, Kotlin's toString on the null value sends the text "null".
        map["articleId"] = curCommentDetail?.articleId.toString()
        map["page"] = curPage
        map["pageSize"] = 20
        map["orderBy"] = orderBy
        map["parentId"] = curCommentDetail?.commentId.toString()
        service.getCommentList(ItemBindingBuilder.toRequestBody(map)).enqueue(object : JsonCallback<CommentListEntity>(CommentListEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: CommentListEntity?) {
                entity?.let {
                    it.list?.also {
                        //清除之前的评论列表
                        if (isClear) {
                            adapterList.clear()
                            dataList.clear()
                            // The !! makes a clearing reload depend on curCommentDetail being set;
                            // without it this callback throws.
                            adapterList.add(getDetail(curCommentDetail!!))
                        }
                        // Only the first page adds the tab, so later pages append replies directly
                        // after earlier ones. Example: page 1 gives [header, tab, r1..r20], page 2
                        // adds r21..r40.
                        if (curPage == 1) {
                            adapterList.add(getCommentTab(orderBy))
                        }
                        if (it.size != 0) {
                            for (data in it) {
                                adapterList.add(getCommentDetail(data))
                                dataList.add(data)
                            }
                        } else {
                            // An empty page adds a placeholder item instead of replies;
                            // postComment removes this last item when the first reply arrives
                            // while dataList is empty.
                            adapterList.add(activity.createItemModel(LoadState.NONE, "发表你的看法吧~")!!)
                        }
                    }
                }
                // Runs even when entity or its list is null, in which case the list is passed on
                // unchanged.
                listener(adapterList)
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                // Only an explicit false turns off further load-more; a null entity leaves more
                // loading possible.
                if (entity?.hasNext == false) {
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(true)
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(true)
                } else {
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(true)
                }
            }

            // A network-error item is appended after whatever is already in the list, and the
            // throwable's message is shown as a toast.
            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                Toast.makeText(activity, t.message.toString(), android.widget.Toast.LENGTH_SHORT)
                    .show()
                adapterList.add(activity.createItemModel(LoadState.NET_ERROR)!!)
                listener(adapterList)
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }
        })
    }

    /**
     * 构建评论详情头部条目
     *
     * @param entity 当前评论数据
     * @return Item
     */
    private fun getDetail(entity: CommentDetailEntity): UniversalAdapter.MultiItemModel<*> {
        val userItemModle = UserFaceModel()
        // Each call creates a new header model and stores it in curItemModel; its watch callback
        // records the new state on curCommentDetail and then sends the follow request for the
        // author.
        curItemModel = com.quanora.home.model.item.CommentDetailModel(activity) { it.addData(entity) }
        curItemModel?.setListeren { watched ->
            curCommentDetail?.isWatchAuthor = watched
            setAttentionUser(entity.author.userId, watched)
        }
        val itemModel = MultiItemModel(
            R.layout.item_home_comment_webview,
            HomeIds.model, curItemModel)
        userItemModle.setUserInfo(entity.author.avatar, entity.author.userGroupType, entity.author.userId.toString())
        // The user face model is bound as a second variable of the same item, beside the header
        // model.
        itemModel.variableIds.add(HomeIds.userModel to userItemModle)
        return itemModel
    }

    /**
     * The handler may be set before or after the tab exists, because the tab's click lambda reads
     * tabListen only when it fires.
     */
    fun setTabLissten(listen: (Int) -> Unit) {
        tabListen = listen
    }

    private fun getCommentTab(index: Int): MultiItemModel<*> {
        // A new tab model replaces the previous one on every first page, and orderBy is stored as
        // its selected index.
        commentTabModel = CommentTabModel { index ->
            tabListen?.invoke(index)
        }
        commentTabModel?.isHot?.set(index)
        // The label is refreshed from replyCount here, so it shows 0 if no detail is loaded.
        setCommentCount(curCommentDetail?.replyCount ?: 0)
        return MultiItemModel(R.layout.item_comment_detail_tab,
            HomeIds.tabModel, commentTabModel)
    }

    /**
     * 构建单条回复条目
     *
     * @param comment 回复数据
     * @return Item
     */
    private fun getCommentDetail(comment: Comment): MultiItemModel<*> {
        val userItemModle = UserFaceModel()
        // Built like the header: the item model under HomeIds.model and the user face under
        // HomeIds.userModel; CommentModel also receives this class instance.
        val itemModel = MultiItemModel(
            R.layout.item_home_comment,
            HomeIds.model, CommentModel({it.addData(comment)}, this))
        userItemModle.setUserInfo(comment.author.avatar, comment.author.userGroupType, comment.author.userId.toString())
        itemModel.variableIds.add(HomeIds.userModel to userItemModle)
        return itemModel
    }

    /**
     * Opens the rich-text editor for a reply and, on submit, posts it and inserts the returned
     * comment into both lists. second chooses where: true appends at the end, false inserts right
     * after the header and tab.
     */
    fun postComment(
        parentId: String,
        articleId: String,
        commentUserId: String,
        editable: Editable?,
        second: Boolean
    ) {
        CommentEditActivity.navigate(
            "发布回复",
            editable,
            200,
            false,
            true,
            onSubmit = { text: Editable, model: com.quanora.user.richtext.model.CommentModel? ->
                val imList = ArrayList<String>()
                model?.imageUrls?.forEach { imList.add(it) }
                if (model != null) {
                    // content is left out when the text is empty, so a reply carrying only images
                    // is sent without that key; isRich is always false.
                    val map = if (TextUtils.isEmpty(text)) mapOf("articleId" to articleId, "isRich" to false,
                        "parentId" to parentId, "imageUrls" to imList)
                    else  mapOf("articleId" to articleId, "isRich" to false,
                        "parentId" to parentId, "content" to text.toString(), "imageUrls" to imList)
                    val call = service.commentArticle(ItemBindingBuilder.toRequestBody(map))
                    // The progress dialog is shown only when the editor's amplification flag is
                    // off; hideDialog is called on both outcomes regardless.
                    if (!model.amplification.get()) model.activity.showDialog()
                    call.enqueue(object : JsonCallback<Comment>(Comment::class.java) {
                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, comment: Comment?) {
                            model.activity.hideDialog()
                            comment?.let {
                                val item = getCommentDetail(comment)
                                // Three cases: with no replies yet, the last item (the empty
                                // placeholder) is swapped for the new reply and the adapter is
                                // refreshed from position 2; otherwise the reply goes to the end
                                // or to position 2, the first slot after header and tab. Example:
                                // [header, tab, placeholder] becomes [header, tab, reply].
                                if (dataList.size == 0) {
                                    adapterList.removeAt(adapterList.size - 1)
                                    adapterList.add(item)
                                    activity.adapter.replaceDataFrom(2, adapterList)
                                } else if (second) {
                                    adapterList.add(item)
                                    activity.adapter.addItemModel(item)
                                } else {
                                    adapterList.add(2, item)
                                    activity.adapter.addItemModel(item, 2)
                                }
                                // dataList follows the same order as the reply items: appended
                                // when second, otherwise put first.
                                if (second) {
                                    dataList.add(comment)
                                } else {
                                    dataList.add(0, comment)
                                }
                                // The local reply count is raised by one rather than reloaded,
                                // then pushed to the tab label and the activity.
                                curCommentDetail?.also { it.replyCount++ }
                                setCommentCount(curCommentDetail?.replyCount ?: 0)
                            }
                            Toast.makeText(model.activity, "评论成功", android.widget.Toast.LENGTH_SHORT)
                                .show()
                            // The editor is closed only on success; on failure it stays open.
                            model.activity.finish()
                        }

                        override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                            super.onFailure(flag, code, call, t)
                            // Failure sets the editor's progress to -1 and hides the dialog; the
                            // server message is shown only for the showMessageCode code, any other
                            // code shows a fixed failure text.
                            model.progress.set(-1)
                            model.activity.hideDialog()
                            if (code == ErrorCodes.ErrorCode.showMessageCode()) {
                                Toast.makeText(
                                    model.activity,
                                    t.message ?: "评论失败",
                                    android.widget.Toast.LENGTH_SHORT
                                ).show()
                            } else Toast.makeText(model.activity, "评论失败", android.widget.Toast.LENGTH_SHORT)
                                .show()
                        }
                    })
                }
            },
            onReady = { viewModel: com.quanora.user.richtext.model.CommentModel ->
                viewModel.hasFont.set(false)
                viewModel.hasVideo.set(false)
                viewModel.hasImage.set(false)
                viewModel.hasLink.set(false)
                viewModel.hasEmoji.set(false)
                viewModel.hasSenior.set(false)
                viewModel.activity.findViewById<EditText>(R.id.edit_big).hint = "来吧，说说你的想法吧..."
                viewModel.activity.findViewById<EditText>(R.id.edit_small).hint = "来吧，说说你的想法吧..."
            })
    }

    /**
     * 点赞或者取消赞(评论)
     */
    fun setPraise(commentId: String, isAmplify: Boolean): Unit {
        // isAmplify false maps to optType 1 and true to 2; the outcome is only logged and no local
        // state changes here.
        val optType = if (!isAmplify) {
            1
        } else {
            2
        }
        service.setPraiseComment(
            ItemBindingBuilder.toRequestBody(mapOf("commentId" to commentId, "optType" to optType))
        ).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
                Log.d("class=>HomeItemModel", "onSuccess(HomeItemModel.kt:74)\n操作成功")
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Log.d("class=>HomeItemModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
            }
        })
    }

    /**
     * 关注作者
     */
    fun setAttentionUser(userId: Long, isWatched: Boolean) {
        // isWatched true sends optType 1, false sends 2; success does nothing and failure is only
        // logged, so the watch state set in getDetail is not rolled back.
        service.setAttentionUserV2(
            ItemBindingBuilder.toRequestBody(
                mapOf(
                    "userId" to userId,
                    "optType" to if (isWatched) 1 else 2
                )
            )
        ).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, s: String?) {
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Log.d("class=>DetailHeadModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
            }
        })
    }

    /**
     * Updates the tab label when a tab exists and always forwards the count to the activity; for
     * example 5 gives the label 评论(5).
     */
    fun setCommentCount(count: Int) {
        commentTabModel?.commentCount?.set("评论($count)")
        activity.setCommentCount(count)
    }
}
