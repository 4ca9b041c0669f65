/*
 * Backs one comment row of a RecyclerView list through data binding: observable fields hold the
 * nickname, time, floor, like and reply counts and image list, and addData fills them from a
 * Comment. The adapter first calls onBindModelContext to hand over the adapter and context, then
 * onBindViewHolder stores the row position and binding and runs the init lambda with the row's
 * root view. Click handlers toggle the like, post a reply through the rich text editor, let the
 * author delete the comment after confirming, and open the detail screen or the photo viewer.
 * Requests go through a lazily created HomeItemService with JsonCallback2 callbacks, most of which
 * report the result with a toast.
 */
package com.quanora.home.model.item

import android.content.Context
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.activity.CommentDetailActivity
import com.quanora.home.databinding.ItemHomeDetailCommentBinding
import com.quanora.home.entity.Comment
import com.quanora.home.model.include.HtmlType
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.common.ErrorCodes
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback2
import com.quanora.user.photoview.MyPhotoView
import com.quanora.user.photoview.PhotoEntity
import com.quanora.user.richtext.activity.CommentEditActivity
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.ArrayList

/**
 * init is run on every bind with this model as receiver and the row's root view, so it is where a
 * caller can call addData once context and binding are set.
 */
class DetailCommentModel(private val activity: BaseActivity, private val init: DetailCommentModel.(View) -> Unit) : ObservableModel(), UniversalAdapter.ItemEventListener {

    /**
     * set in onBindModelContext; addData, the delete dialog and the toasts read it, so they must
     * not run before the adapter has bound the model context.
     */
    lateinit var context: Context
    /**
     * stays null until onBindModelContext, so the delete callback's removal does nothing before
     * then.
     */
    private var adapter: UniversalAdapter? = null

    val vip = ObservableBoolean(false)
    val face = ObservableField<String>("")
    val nick = ObservableField<String>("")
    val pub = ObservableField<String>("")
    val floor = ObservableField<String>("")
    /**
     * reply count shown in the row; changed by addData and updataCommentNum.
     */
    val commentNnm = ObservableField<String>("")
    val likeNum = ObservableField<String>("")
    /**
     * true when the comment has at least one image URL.
     */
    val imageSize = ObservableField<Boolean>(false)
    val titleText = ObservableField<String>("")

    /**
     * number of image cells to show, capped at nine by addImages while images keeps every URL.
     */
    val totalImage = ObservableInt()
    val images = ObservableArrayList<String>()

    private val service by lazy {
        HomeItemService.create()
    }

    var comment: Comment? = null

    /**
     * row index from the latest onBindViewHolder, -1 until the first bind; the delete callback
     * uses it to remove the row.
     */
    private var position: Int = -1

    /**
     * the like handlers and addData cast this to ItemHomeDetailCommentBinding, so the row layout
     * must produce that binding class.
     */
    lateinit var binding: ViewDataBinding

    override fun onItemAttachedWindow(attached: Boolean, holder: UniversalAdapter.ViewHolder, model: UniversalAdapter.MultiItemModel<*>) {
        super.onItemAttachedWindow(attached, holder, model)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, touched: Boolean) {
        super.onScrollStateChanged(recyclerView, newState, touched)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, itemModel: UniversalAdapter.MultiItemModel<*>) {
        this.adapter = adapter
        this.context = recyclerView.context
    }

    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.position = position
        // binding is stored before init runs because addData, usually reached from init, reads it
        // to set the like icon.
        this.binding = binding
        init(this, binding.root)
        return super.onBindViewHolder(position, binding, itemModel)
    }

    /**
     * set by addImages; receives the tapped image index from onImageClick.
     */
    private var imagesListener: ((Int) -> Unit)? = null

    fun onImageClick(i: Int) {
        imagesListener?.invoke(i)
    }

    /**
     * the returned string is always empty; the work is the side effect of setting visibility and
     * the click listener. The icon is visible only when the current user id equals the comment
     * author's id; otherwise it is hidden with GONE so it takes no space.
     */
    fun bindDeleteImage(image: ImageView): String {
        val author = comment?.author
        // only the author of the comment may delete it
        if (comment != null && author != null && author.userId == UserInfo.uid) {
            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }
        image.setOnClickListener {

            var dialog = ConfirmDialog3(context, "是否删除内容", "确认", "取消", object : ConfirmListener {
                override fun onSure() {
                    // a null commentId is sent as an empty string rather than skipping the
                    // request.
                    service.deleteMyComment(comment?.commentId
                            ?: "").enqueue(object : JsonCallback2<String>(String::class.java) {
                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                            if (position > 0)
                                // removes the row from the adapter at the stored position so the
                                // list updates without reloading.
                                adapter?.removeByIndex<Any>(position)
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                        }

                        override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show()

                        }
                    })

                }

                override fun onCancel() {
                }

            })
            dialog.show()
        }
        return ""
    }

    /**
     * replaces the whole observable list, so data binding sees a clear followed by an add of all
     * the new URLs. For example, 12 URLs leave all 12 in images but set totalImage to 9.
     */
    fun addImages(images: List<String>, imagesListener: ((Int) -> Unit)?) {
        this.images.clear()
        this.images.addAll(images)
        this.imagesListener = imagesListener
        // at most nine images are shown
        if (images.size > 9) {
            totalImage.set(9)
        } else {
            totalImage.set(images.size)
        }
    }

    fun onClickItem(v: View) {
        // requires addData to have set a comment with a non-null id, since both are asserted with
        // !!.
        CommentDetailActivity.navigateTo(comment?.commentId!!)
    }

    fun onClick(v: View) {
        when {
            v.id == com.quanora.home.R.id.like || v.id == com.quanora.home.R.id.like_num -> {
                if (comment != null) {

                    // the request is sent with the new state before the local values change, and
                    // the UI updates optimistically without waiting for the reply. For example,
                    // likeCount 4 and not liked sends optType 1, shows the clicked icon, sets
                    // likeCount to 5 and isLiked to true, and writes "5" into likeNum.
                    setPraise(comment?.commentId ?: "", !comment!!.isLiked)
                    if (!comment?.isLiked!!) {
                        (binding as ItemHomeDetailCommentBinding).like.setImageResource(com.quanora.home.R.drawable.icon_home_praise_click)
                        comment!!.likeCount = comment!!.likeCount + 1
                        if (comment != null) {
                            comment!!.isLiked = true
                        }

                    } else {
                        (binding as ItemHomeDetailCommentBinding).like.setImageResource(com.quanora.home.R.drawable.icon_home_praise)
                        comment!!.likeCount = comment!!.likeCount - 1
                        if (comment != null) {
                            comment!!.isLiked = false
                        }
                    }
                    (binding as ItemHomeDetailCommentBinding).likeNum.text = comment!!.likeCount.toString()
                }
            }
            v.id == com.quanora.home.R.id.comment || v.id == com.quanora.home.R.id.comment_num -> {
                // opens the reply editor; the text and the editor model come back through
                // onSubmit, and onReady configures the editor once it exists.
                CommentEditActivity.navigate("发布回复", null, 200, false, true,
                        onSubmit = { text, model ->
                            if (model != null) {
                                // the reply is sent as plain text with parentId set to this
                                // comment's id, so it is posted as a child of this comment in the
                                // same article.
                                val call = service.commentArticle(mapOf(
                                        "articleId" to comment?.articleId,
                                        "isRich" to false,
                                        "parentId" to comment?.commentId,
                                        "content" to text.toString(),
                                        "imageUrls" to model.imageUrls
                                ).toRequestBody())
                                // the blocking progress dialog is shown only when the editor's
                                // amplification flag is off; both callbacks still call hideDialog.
                                if (!model.amplification.get()) {
                                    model.activity.showDialog()
                                }
                                call.enqueue(object : JsonCallback2<String>(String::class.java) {
                                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                                        model.activity.hideDialog()
                                        Toast.makeText(model.activity, "评论成功", Toast.LENGTH_SHORT).show()
                                        // on success the reply counter grows by one locally and
                                        // the editor screen closes.
                                        updataCommentNum(1)
                                        model.activity.finish()
                                    }

                                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                                        super.onFailure(flag, code, call, t)
                                        // progress -1 marks the editor's upload state as failed
                                        // before the dialog is hidden.
                                        model.progress.set(-1)
                                        model.activity.hideDialog()
                                        // this code carries a message meant for the user
                                        if (code == ErrorCodes.ErrorCode.showMessageCode()) {
                                            Toast.makeText(model.activity, t.message
                                                    ?: "评论失败", Toast.LENGTH_SHORT).show()
                                        } else {
                                            Toast.makeText(model.activity, "评论失败", Toast.LENGTH_SHORT).show()
                                        }

                                    }
                                })
                            }
                        }, onReady = {
                    it.hasFont.set(false)
                    it.hasVideo.set(false)
                    it.hasImage.set(false)
                    it.hasLink.set(false)
                    it.hasEmoji.set(false)
                    it.hasSenior.set(false)
                    val bigEdit = it.activity.findViewById(com.quanora.home.R.id.edit_big) as EditText
                    bigEdit.hint = "来吧，说说你的想法吧..."
                    val smallEdit = it.activity.findViewById(com.quanora.home.R.id.edit_small) as EditText
                    smallEdit.hint = "来吧，说说你的想法吧..."
                })
            }
        }

    }

    /**
     * adds i to the comment's replyCount and shows the result. For example, replyCount 3 with i =
     * 1 becomes 4 and commentNnm shows "4".
     */
    fun updataCommentNum(i: Int) {
        if (comment != null) {
            comment!!.replyCount = comment?.replyCount!! + i
        }
        commentNnm.set(comment?.replyCount.toString())

    }

    /**
     * needs context and binding already set, because it formats the time with context and casts
     * binding to pick the like icon.
     */
    fun addData(rootView: View, comment: Comment) {
        this.comment = comment
        nick.set(comment.author.nickname)
        pub.set(TimeFormatter.formatTime(context, comment.gmtCreate))
        // a floor of -1 means no floor label; any other value is shown with the floor suffix, e.g.
        // 7 becomes "7楼".
        floor.set(if (comment.floor != -1) comment.floor.toString() + "楼" else "")
        likeNum.set(comment.likeCount.toString())
        commentNnm.set(comment.replyCount.toString())
        if (!TextUtils.isEmpty(comment.content)) {
            val content = rootView.findViewById(R.id.text_content) as TextView
            // both the REMIND branch and the default branch of the link callback do nothing, so
            // taps on parsed HTML spans have no effect here.
            TimeFormatter.setHtmlText(content, comment.content, { type, value ->
                when (type) {
                    HtmlType.REMIND -> {
                    }
                    else -> {
                    }
                }
            })
        }

        //image
        imageSize.set(!comment.imageUrls.isEmpty())

        val uris = ArrayList<String>()
        // a single image is shown from its original URL, while several images are shown as
        // thumbnails.
        if (comment.imageUrls.size == 1) {
            uris.add(ImageUrlHelper.originalUrl(comment.imageUrls[0]))
        } else {
            comment.imageUrls.forEach {
                uris.add(ImageUrlHelper.thumbnailUrl(it))
            }
        }
        val listUrls = ArrayList<PhotoEntity>()
        // the photo viewer gets each displayed URL passed through originalUrl, with 0 for both
        // size values.
        uris.forEach { listUrls.add(PhotoEntity(ImageUrlHelper.originalUrl(it), 0, 0)) }
        // tapping image i calls MyPhotoView.launch with the full list and index i.
        addImages(uris, {
            MyPhotoView.launch(listUrls, it)
        })

        // the icon follows the server's isLiked flag each time data is bound, replacing any icon
        // left from a recycled row.
        if (comment.isLiked) {
            (binding as ItemHomeDetailCommentBinding).like.setImageResource(com.quanora.home.R.drawable.icon_home_praise_click)
        } else {
            (binding as ItemHomeDetailCommentBinding).like.setImageResource(com.quanora.home.R.drawable.icon_home_praise)
        }

    }

    /**
     * 评论点赞
     */
    private fun setPraise(commentId: String, praise: Boolean) {
        // optType 1 sends a like and 2 removes it; both callbacks only log, so the optimistic
        // local change stays even when the request fails.
        service.setPraiseComment(mapOf("commentId" to commentId,
                "optType" to if (praise) 1 else 2).toRequestBody())


                .enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        Log.d("class=>HomeItemModel", "onSuccess(HomeItemModel.kt:74)\n操作成功")
                    }

                    override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        Log.d("class=>HomeItemModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
                    }
                })
    }

    /**
     * info clicks are accepted but nothing happens.
     */
    fun onClickInfo(v: View) {
    }
}
