/*
 * Binds one comment's detail to observable fields for a RecyclerView item and handles its follow,
 * like and image-click actions. The adapter first calls onBindModelContext, which stores the
 * context. It then calls onBindViewHolder, which stores the binding, finds the content view and
 * runs the constructor's init callback. addData needs both the context and the content view, and
 * fills the fields only once. setAttentionUser sends a like or unlike request and flips the local
 * state at once, undoing the flip if the request fails.
 */
package com.quanora.home.model.item

import android.content.Context
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.entity.CommentDetailEntity
import com.quanora.home.model.include.HtmlType
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback2
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.widget.EmojiTextView
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Desc: 评论详情的Model
 */
class CommentDetailModel(private val activity: BaseActivity, private val init: (CommentDetailModel) -> Unit)
    : ObservableModel(), UniversalAdapter.ItemEventListener, ImageFields {

    /**
     * Reassigned on every onBindViewHolder; being lateinit, reading it before the first bind
     * throws.
     */
    lateinit var binding: ViewDataBinding

    override val images: ObservableArrayList<String> = ObservableArrayList<String>()
    val vip = ObservableBoolean(false)
    val face = ObservableField<String>("")
    val nick = ObservableField<String>("")
    val pub = ObservableField<String>("")
    val attention = ObservableBoolean(false)
    /**
     * addData sets this to true only when the author's userId equals UserInfo.uid.
     */
    val attentionOpen = ObservableBoolean(true)
    var comment: CommentDetailEntity? = null
    val likeCount = ObservableField<String>("")
    val isLike = ObservableBoolean(false)
    /**
     * Must be assigned through setListeren before onClickFollow runs, or the lateinit access
     * throws.
     */
    lateinit var mListen: (Boolean) -> Unit
    lateinit var context: Context
    /**
     * Once addData has run, it sets this flag, so later calls are ignored even with a different
     * entity.
     */
    var isFirstLoad: Boolean = false


    private var contentView: EmojiTextView? = null

    /**
     * Filled in the same order as images, so an index from onImageClick points at the same URL in
     * both lists.
     */
    private val clickImages = java.util.ArrayList<PhotoEntity>()

    private val service: HomeItemService by lazy { HomeItemService.create() }

    override fun onItemAttachedWindow(attached: Boolean, holder: UniversalAdapter.ViewHolder, model: UniversalAdapter.MultiItemModel<*>) {
        super<UniversalAdapter.ItemEventListener>.onItemAttachedWindow(attached, holder, model)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, idle: Boolean) {
        super.onScrollStateChanged(recyclerView, newState, idle)

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

    }

    override fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, itemModel: UniversalAdapter.MultiItemModel<*>) {
        // addData formats the publish time with this context, so this call must come before
        // addData.
        context = recyclerView.context
    }

    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.binding = binding
        // addData dereferences contentView with !!, so calling addData before the first bind
        // throws.
        contentView = binding.root.findViewById(R.id.text_content) as EmojiTextView
        // Runs after binding and contentView are set, and again on every rebind.
        init(this)
        return super.onBindViewHolder(position, binding, itemModel)
    }

    fun onClickInfo(v: View) {
        //todo start user info activity
    }

    fun onClickFollow(v: View) {
        // Follows or unfollows the comment's author: the page sends it (setListeren).
        attention.set(!attention.get())
        mListen(attention.get())
    }

    fun addData(comment: CommentDetailEntity) {
        if (!isFirstLoad) {
            this.comment = comment
            nick.set(comment.author.nickname)
            pub.set(TimeFormatter.formatTime(context, comment.gmtCreate));
            attentionOpen.set(comment.author.userId == UserInfo.uid)
            attention.set(comment.isWatchAuthor)
            likeCount.set(CountFormatter.formatCount(comment.likeCount))
            isLike.set(comment.isLiked)
            // URLs are appended to images and clickImages; entries already in the lists are kept.
            comment.imageUrls.forEach {
                images.add(it)
                clickImages.add(PhotoEntity(it))
            }
            TimeFormatter.setHtmlText(contentView!!, comment.content) { htmlType, s -> when (htmlType) {
                HtmlType.REMIND -> {
                }
                else -> {
                }
                }
            }
            isFirstLoad = true
        }
    }

    override fun onImageClick(index: Int) {
        // Opens the photo viewer over all of the comment's images, starting at the tapped index.
        MyPhotoView.launch(clickImages, index)
    }

    /**
     * Sends a like or unlike despite the name: optType is 1 when the comment is not liked yet and
     * 2 when it is. That flag is read before the local flip below. A null comment makes comment!!
     * throw before any request is sent. Example: with isLiked false and likeCount 5, the request
     * carries optType 1, and the local state becomes liked with a count of 6.
     */
    fun setAttentionUser(commentId: String) {
        //点赞与取消点赞
        service.setPraiseComment(ItemBindingBuilder.toRequestBody(mapOf("commentId" to commentId,
                "optType" to if (!comment!!.isLiked) 1 else 2
        ))).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
            }

            override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                // Reverses the local flip that ran right after enqueue. Continuing the example, a
                // liked comment with a count of 6 returns to unliked with a count of 5.
                comment?.let {
                    it.isLiked = !it.isLiked
                    isLike.set(it.isLiked)
                    it.likeCount = if (it.isLiked) it.likeCount.plus(1) else it.likeCount.minus(1)
                    likeCount.set(CountFormatter.formatCount(it.likeCount))
                }
            }
        })
        if (comment != null) {
            // Optimistic toggle: local state flips right after the request is queued, before any
            // reply. A failure flips the like state and count back.
            comment!!.isLiked = !comment!!.isLiked
            isLike.set(comment!!.isLiked)
            // After the flip, a now-liked comment gains one like; an unliked one loses one.
            if (comment != null && comment!!.isLiked) {
                comment!!.likeCount = comment!!.likeCount.plus(1)
            } else {
                comment!!.likeCount = comment!!.likeCount.minus(1)
            }
            likeCount.set(CountFormatter.formatCount(comment!!.likeCount))
        }
    }

    /**
     * Stores the callback that onClickFollow calls with the new follow state.
     */
    fun setListeren(listener: (b: Boolean) -> Unit) {
        mListen = listener
    }
}
