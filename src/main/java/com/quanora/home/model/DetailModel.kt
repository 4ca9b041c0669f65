/*
 * Builds the article detail screen's row list and carries out its article actions: like, comment,
 * forward, follow the author and delete. getDetailData clears the lists and puts one head row
 * first. getCommentList then adds, on page 1, a comment tab, followed by comment rows or a
 * placeholder row. getDetail stores the head row's model in curItemModel, so setupHead only has an
 * effect after it. Successful actions change the shared DetailEntity, pass it to BoutiqueManager
 * and post an EventBus event.
 */
package com.quanora.home.model

import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quanora.common.adapter.UniversalAdapter.MultiItemModel
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.state.LoadState
import com.quanora.common.logreport.entity.RecommendEntity
import com.quanora.home.HomeIds
import com.quanora.home.R
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.event.ArticleDeletedEvent
import com.quanora.home.event.AttentionEvent
import com.quanora.home.event.DetailLikedEvent
import com.quanora.home.entity.Comment
import com.quanora.home.entity.CommentListEntity
import com.quanora.home.entity.DetailEntity
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.model.item.CommentTabModel
import com.quanora.home.model.item.DetailCommentModel
import com.quanora.home.model.item.DetailForwardModel
import com.quanora.home.model.item.DetailHeadModel
import com.quanora.home.model.item.DetailImageModel
import com.quanora.home.model.item.DetailLongModel
import com.quanora.home.model.item.DetailPlaintModel
import com.quanora.home.model.item.DetailVideoModel
import com.quanora.home.service.HomeItemService
import com.quanora.user.common.ErrorCodes
import com.quanora.user.face.UserFaceModel
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.model.ShortEditModel
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call

/**
 * Holds the state of one detail screen: adapterList is the full row list passed to the activity's
 * listeners, and commentList mirrors only the loaded comments, newest-inserted first.
 */
class DetailModel(val activity: HomeDetailActivity) {

    /**
     * Created on first use, so building the model makes no service instance until a request is
     * made.
     */
    private val service by lazy { HomeItemService.create() }
    /**
     * Replaced on every detail fetch and set to null when the response body is missing;
     * getCommentList and setupHead read it later.
     */
    var curDetailEntity: DetailEntity? = null
    /**
     * Set from outside and passed into the image, video and forward head models when getDetail
     * builds them.
     */
    var curRecommendEntity: RecommendEntity? = null
    var commentTabModel: CommentTabModel? = null

    val adapterList = mutableListOf<MultiItemModel<*>>()
    var commentList: MutableList<Comment> = mutableListOf()
    /**
     * The head row's model from the latest getDetail call; setupHead attaches the follow listener
     * and share parameters to it.
     */
    var curItemModel: DetailHeadModel? = null

    /**
     * Starts a new load, so both lists are emptied before the request is sent; the comment rows
     * are then added by a separate getCommentList call.
     */
    fun getDetailData(articleId: String, topicId: String, listener: (List<*>, DetailEntity) -> Unit) {
        adapterList.clear()
        commentList.clear()
        service.getHomeDetail(articleId, topicId).enqueue(object : JsonCallback<DetailEntity>(DetailEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: DetailEntity?) {
                // The fetched entity is stored in the BoutiqueManager cache and announced before
                // the row list is built, so other listeners see the new counts first.
                entity?.let {
                    BoutiqueManager.updateDetail(it)
                    EventBus.getDefault().post(DetailLikedEvent(it))
                }
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                curDetailEntity = entity
                if(curDetailEntity != null){
                    // The head row must go in before the listener runs, because the listener
                    // receives adapterList as its data.
                    adapterList.add(getDetail(curDetailEntity!!))
                    listener(adapterList, curDetailEntity!!)
                    // Runs after getDetail, which set curItemModel, so the follow and share hooks
                    // attach to the new head model.
                    setupHead()
                }else{
                    // A successful response with no parsable body is shown with the same network
                    // error state as a failed request.
                    activity.showErrorState(LoadState.NET_ERROR, activity.getString(R.string.string_common_net_error_explain), activity.getString(R.string.string_common_net_error_describe))
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                // These two server codes show the NOT_OBJECT state instead of the network error;
                // every other failure code gets the network error.
                if(code == 100032 ||code == 100034){//内容被神秘力量删除了
                    activity.showState(LoadState.NOT_OBJECT , "内容被神秘力量删除了" , "")
                }else{
                    activity.showErrorState(LoadState.NET_ERROR, activity.getString(R.string.string_common_net_error_explain), activity.getString(R.string.string_common_net_error_describe))
                }
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }
        })
    }

    /**
     * Requests one page of 20 comments. isClear rebuilds the head row first, curPage 1 adds the
     * tab, and orderBy is sent to the server and also selects the tab's active state.
     */
    fun getCommentList(articleId: String, curPage: Int, isClear: Boolean = false, orderBy: Int, listener: (List<*>) -> Unit) {
        val map = hashMapOf<String, Any>()
        map.put("articleId", articleId)
        map.put("page", curPage)
        map.put("pageSize", 20)
        map.put("orderBy", orderBy)
        service.getCommentList(ItemBindingBuilder.toRequestBody(map)).enqueue(object : JsonCallback<CommentListEntity>(CommentListEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: CommentListEntity?) {
                // If the body or its list is null, nothing is added, but the listener below still
                // gets the current rows.
                entity?.list?.apply {
                    // Used for a full reload: the list is rebuilt from the stored detail, and
                    // setupHead re-wires the new head model.
                    if (isClear) {
                        adapterList.clear()
                        adapterList.add(getDetail(curDetailEntity!!))
                        setupHead()
                    }
                    // Page 1 always adds a new tab row and clears commentList, so that commentList
                    // and the rows after the tab stay the same size.
                    if (curPage == 1) {
                        adapterList.add(getCommentTab(orderBy))
                        commentList.clear()
                    }
                    // Any empty page adds the placeholder row in place of comment rows.
                    if (this.isEmpty()) {//暂无评论 重新构建样式
                        adapterList.add(activity.createItemModel(LoadState.NONE, "说说你的想法吧", null)!!)
                    } else {
                        forEach {
                            adapterList.add(getCommentDetail(it))
                            commentList.add(it)
                        }
                    }
                }
                listener(adapterList)
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                // hasNext false tells the refresh layout that there is no more data, which stops
                // further load-more calls; otherwise only the current load is ended.
                if(entity != null && !entity.hasNext){
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(true)
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(true)
                }else{
                    activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(true)
                }
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(flag, code, call, t)
                // A failed first-page load still ends with the placeholder row, so the comment area never
                // stays blank; no tab is added here.
                if (curPage == 1) {
                    adapterList.add(activity.createItemModel(LoadState.NONE, "说说你的想法吧", null)!!)
                }
                listener(adapterList)
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            }
        })
    }

    /**
     * Switching follow in the head row changes the cached entity at once and posts the event, with
     * 0 as the user id when the author is missing; no request is sent from here.
     */
    private fun setupHead() {
        curItemModel?.setListeren({
            if(curDetailEntity != null){
                curDetailEntity?.isWatchAuthor = it
                BoutiqueManager.updateDetail(curDetailEntity!!)
                EventBus.getDefault().post(AttentionEvent(curDetailEntity?.author?.userId ?: 0, it))
            }
        })
        // buildShareInfo is force-unwrapped, so the activity must return share info whenever a
        // head row exists.
        curItemModel?.setShareParams(activity.buildShareInfo()!!)
    }

    /**
     * Read when a tab click happens, not when the tab is built, so setTabLissten may be called
     * before or after the rows exist.
     */
    var tabListen : ((Int) -> Unit)? = null
    /**
     * Chooses the head row by showType: 1 with images gives the image layout, 1 without images
     * gives plain text, 2 gives video, 3 gives the long web layout, and any other value gives a
     * forward. Each branch also replaces curItemModel.
     */
    internal fun getDetail(entity: DetailEntity): MultiItemModel<*> {
        val model = when {
            entity.showType == 1 ->
                if(!(entity.images.isNullOrEmpty())){
                    curItemModel = DetailImageModel(activity, curRecommendEntity){ addData(entity) }
                    MultiItemModel<DetailImageModel>(R.layout.item_home_detail_image, HomeIds.DETAIL_IMAGE, curItemModel as DetailImageModel)
                }else{
                    curItemModel = DetailPlaintModel(activity){ addData(entity) }
                    MultiItemModel<DetailPlaintModel>(R.layout.item_home_detail_plainttext, HomeIds.DETAIL_PLAIN, curItemModel as DetailPlaintModel)
                }
            entity.showType == 2 ->{
                curItemModel = DetailVideoModel(activity, curRecommendEntity){ addData(entity) }
                MultiItemModel<DetailVideoModel>(R.layout.item_home_detail_video, HomeIds.DETAIL_VIDEO, curItemModel as DetailVideoModel)
            }
            entity.showType == 3 ->{
                curItemModel = DetailLongModel(activity){ addData(entity) }
                (curItemModel as DetailLongModel).setWebLissten {
                    activity.hideLoading()
                }
                MultiItemModel<DetailLongModel>(R.layout.item_home_detail_long, HomeIds.DETAIL_LONG, curItemModel as DetailLongModel)
            }
            else ->{
                curItemModel = DetailForwardModel(activity, curRecommendEntity){
                    // a forward whose original article is gone is shown as deleted
                    if (!TextUtils.isEmpty(entity.originArticle?.articleId)) {
                        addData(entity)
                    } else {
                        addDeleteForward(entity)
                    }
                }
                MultiItemModel<DetailForwardModel>(R.layout.item_home_detail_forward, HomeIds.DETAIL_FORWARD, curItemModel as DetailForwardModel)
            }
        }
        // Each head row carries a second binding variable, the author's avatar model, under
        // HomeIds.USER_FACE next to its main model.
        model.apply {
            val userFace =  UserFaceModel()
                    .apply { setUserInfo(entity.author.avatar, entity.author.userGroupType,entity.author.userId.toString()) }
            variableIds.add(Pair(HomeIds.USER_FACE, userFace))
        }
        return model
    }

    fun setTabLissten(listen: (Int) -> Unit){
        tabListen = listen
    }

    /**
     * Makes a new tab model on each first-page load and replaces the field, so setCommentCount
     * always updates the tab that is shown. The order index i is stored in isHot.
     */
    private fun getCommentTab(i: Int): MultiItemModel<*> {
        commentTabModel = CommentTabModel {
            tabListen?.invoke(it)
        }
        commentTabModel?.isHot?.set(i)
        // Fills the tab label at once from the stored detail, or 0 when no detail is loaded.
        setCommentCount(curDetailEntity?.commentCount?: 0)
        return MultiItemModel<CommentTabModel>(R.layout.item_home_detail_tab_item, HomeIds.COMMENT_TAB, commentTabModel)
    }

    /**
     * Builds one comment row from its DetailCommentModel, passing the comment to addData, plus the
     * author avatar model, in the same way as the head row.
     */
    internal fun getCommentDetail(comment: Comment): MultiItemModel<*> =
            MultiItemModel<DetailCommentModel>(R.layout.item_home_detail_comment, HomeIds.COMMENT, DetailCommentModel(activity, {
                addData(it, comment)
            })).apply {
                val userFace =  UserFaceModel()
                        .apply { setUserInfo(comment.author.avatar, comment.author.userGroupType,comment.author.userId.toString()) }
                variableIds.add(Pair(HomeIds.USER_FACE, userFace))
            }

    /**
     * Sends optType 1 to like and 2 to unlike. Only the result is logged: no local count or cache
     * entry is changed here.
     */
    fun setPraise(detail: DetailEntity, isPraise: Boolean, entity: RecommendEntity?) {
        val param = hashMapOf(
                "articleId" to detail.articleId,
                "optType" to if (isPraise) 1 else 2
        )
        service.setPraiseArticle(ItemBindingBuilder.toRequestBody(param)).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: String?) {
                Log.d("class=>HomeItemModel", "onSuccess(HomeItemModel.kt:74)\n操作成功")
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Log.d("class=>HomeItemModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
            }
        })
    }

    /**
     * Opens the rich comment editor. The first callback receives the text and editor model when
     * the user submits, and the second callback sets both input hints once the editor is ready.
     */
    fun sendComment(detail: DetailEntity){
        CommentEditActivity.navigate("发布回帖" , null , 200 , false , true,
                { str ,model ->
                    val urls = mutableListOf<String>()
                    model?.imageUrls?.forEach { urls.add(it) }
                    if(model != null){
                        // With empty text the content key is left out, so a comment can hold only
                        // images; isRich is always sent as true.
                        val call = if(TextUtils.isEmpty(str)){
                            service.commentArticle(ItemBindingBuilder.toRequestBody(hashMapOf("articleId" to detail.articleId , "isRich" to true,"imageUrls" to urls)))
                        }else{
                            service.commentArticle(ItemBindingBuilder.toRequestBody(hashMapOf("articleId" to detail.articleId , "isRich" to true , "content" to str.toString(), "imageUrls" to urls)))
                        }

                        // The blocking dialog is shown only when the editor is not in its
                        // amplification state.
                        if(!model.amplification.get()){
                            model.activity.showDialog()
                        }
                        call.enqueue(object : JsonCallback<Comment>(Comment::class.java){
                            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: Comment?) {
                                model.activity.hideDialog()

                                Toast.makeText(model.activity, "回复成功", Toast.LENGTH_SHORT).show()
                                // Adds one to the count on the passed detail. The tab label is
                                // then read from curDetailEntity, so the label shows the new count
                                // when both are the same object.
                                detail.commentCount += 1
                                setCommentCount(curDetailEntity?.commentCount ?: 0)
                                BoutiqueManager.updateDetail(detail)
                                EventBus.getDefault().post(DetailLikedEvent(detail))

                                entity?.let {
                                    val model = getCommentDetail(it)
                                    // The insert index 2 matches the rows built by a successful
                                    // first page: head, tab, then comments. With no comments, for
                                    // example [head, tab, placeholder], the last row (the
                                    // placeholder) is swapped for the new comment; otherwise the
                                    // new comment is put in at index 2, so it appears first.
                                    if (commentList.size == 0) {
                                        adapterList.removeAt(adapterList.size - 1)
                                        adapterList.add(model)
                                        activity.adapter.replaceDataFrom(2, adapterList)
                                    } else {
                                        adapterList.add(2, model)
                                        activity.adapter.addItemModel(model, 2)
                                    }
                                    // Stays in step with the row insert above: the newest comment
                                    // sits at the front of commentList.
                                    commentList.add(0, it)
                                }
                                model.activity.finish()
                            }

                            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                                super.onFailure(flag, code, call, t)
                                // -1 is written to the editor's progress field so it can leave its
                                // sending state; the editor stays open for another try.
                                model.progress.set(-1)
                                model.activity.hideDialog()
                                // The server's own message is shown only for the code that
                                // ErrorCodes marks for display, with a fixed text when that
                                // message is null.
                                if (code == ErrorCodes.ErrorCode.showMessageCode()){
                                    Toast.makeText(model.activity, t.message?: "回复失败", Toast.LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(model.activity, "回复失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }
                },
                { e ->
                    e.activity.findViewById<EditText>(R.id.edit_big).setHint("说说你的想法吧......")
                    e.activity.findViewById<EditText>(R.id.edit_small).setHint("说说你的想法吧......")
                })
    }

    /**
     * Deletes only after the dialog is confirmed. On success the article is dropped from the
     * BoutiqueManager cache, an ArticleDeletedEvent is posted and the detail screen closes; cancel
     * does nothing.
     */
    fun getDeleteArticle(detail: DetailEntity) {
        ConfirmDialog3(activity, "是否删除内容", "确认", "取消", object : ConfirmListener {
            override fun onSure() {
                service.deleteMyArticle(detail.articleId).enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: String?) {
                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
                        BoutiqueManager.removeArticle(detail.articleId)
                        EventBus.getDefault().post(ArticleDeletedEvent(detail.articleId))

                        activity.finish()
                    }

                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show()
                    }
                })
            }

            override fun onCancel() {
            }
        }).show()
    }

    /**
     * Unlike the head row listener in setupHead, this path changes the follow flag, the cache and
     * the event only after the server accepts the request.
     */
    fun setAttentionUser(detail: DetailEntity, isWatch: Boolean) {
        val param = hashMapOf(
                "userId" to detail.author.userId,
                "optType" to if (isWatch) 1 else 2
        )
        service.setAttentionUserV2(ItemBindingBuilder.toRequestBody(param)).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: String?) {
                Log.d("class=>DetailHeadModel", "onSuccess(HomeItemModel.kt:74)\n操作成功")
                detail.isWatchAuthor = isWatch
                BoutiqueManager.updateDetail(detail)
                BoutiqueManager.updateAttention(detail.author.userId.toString(), isWatch)
                EventBus.getDefault().post(AttentionEvent(detail.author.userId, isWatch))
            }

            override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Log.d("class=>DetailHeadModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
            }
        })
    }

    /**
     * Does nothing when model is null. Inside apply, activity resolves to the editor model's
     * activity, so the dialog, the toasts and the finish act on the editor screen, not on the
     * detail screen.
     */
    fun sentForward(model: ShortEditModel?, text: Editable, detail: DetailEntity) {
        model?.apply {
            val call = service.forwardArticle(ItemBindingBuilder.toRequestBody(hashMapOf("content" to text.toString(), "srcArticleId" to detail.articleId)))
            // Cancelling the progress dialog cancels the pending forward request.
            activity.showProgressDialog(DialogInterface.OnCancelListener { call.cancel() })
            call.enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: String?) {
                    activity.dismissProgressDialog()
                    Toast.makeText(activity, "转发成功", Toast.LENGTH_SHORT).show()

                    // Only the local forward count goes up, and it is shared through the cache and
                    // a DetailLikedEvent; the detail screen itself is not reloaded.
                    detail.forwardedCount += 1
                    BoutiqueManager.updateDetail(detail)
                    EventBus.getDefault().post(DetailLikedEvent(detail))

                    activity.finish()
                }

                override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    super.onFailure(flag, code, call, t)
                    // The submit button is turned back on so the user can send the forward again.
                    activity.updateSubmitColor(true)
                    activity.dismissProgressDialog()
                    if (code == ErrorCodes.ErrorCode.showMessageCode()){
                        Toast.makeText(activity, t.message?: "转发失败", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(activity, "转发失败", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Updates both places that show the count: the tab label (for example, 5 becomes "回帖(5)") and
     * the activity's own display. The tab is skipped when it has not been built yet.
     */
    fun setCommentCount(commentCount: Int) {
        commentTabModel?.commentCount?.set("回帖($commentCount)")
        activity.setCommentCount(commentCount)
    }
}
