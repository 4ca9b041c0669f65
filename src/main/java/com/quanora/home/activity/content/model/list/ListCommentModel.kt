/*
 * Builds the data-bound view state for one article card in a list and handles the card's like,
 * forward, comment and navigation clicks. Counts live in observable ints, each mirrored into a
 * formatted text field for the layout; setComment seeds them from the article, and the click
 * handlers change them as requests succeed or fail. After a like, forward or comment succeeds, the
 * new totals are written back into the shared Data object and passed to BoutiqueManager.update.
 * The pile of liker avatars is reconciled in place, and the FlexboxLayout found on the first bind
 * is kept for later refreshes.
 */
package com.quanora.home.activity.content.model.list

import android.content.DialogInterface
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.airbnb.epoxy.DataBindingEpoxyModel
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.loadImage
import com.quanora.common.extend.toRequestBody
import com.bumptech.glide.Glide
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.ImageUrlHelper
import com.quanora.home.R
import com.quanora.home.activity.CommentDetailActivity
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.activity.TagListActivity
import com.quanora.home.entity.Data
import com.quanora.home.entity.Tag
import com.quanora.home.fragment.boutique.manager.BoutiqueManager
import com.quanora.home.service.HomeItemService
import com.quanora.user.common.ErrorCodes
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback
import com.quanora.user.richtext.activity.CommentEditActivity
import com.quanora.user.richtext.activity.ShortEditActivity
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.utils.AvatarTransforms

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class ListCommentModel(val activity: SafeActivity, val data: Data, val logType: Int? = 0, val page: String? = "") : ObservableModel() {

    //点赞
    private val isPraise: ObservableBoolean = object : ObservableBoolean() {
        override fun set(value: Boolean) {
            super.set(value)
            if (value) {
                praiseSize.set(praiseSize.get() + 1)
                praiseDrawable.set(ContextCompat.getDrawable(activity, R.drawable.icon_home_praise_click))
                praiseText.set(CountFormatter.formatCount(praiseSize.get()))
            } else {
                // Clamped so that unliking at zero leaves 0 rather than -1.
                praiseSize.set(Math.max(0, praiseSize.get() - 1))
                praiseDrawable.set(ContextCompat.getDrawable(activity, R.drawable.icon_home_praise))
                praiseText.set(CountFormatter.formatCount(praiseSize.get()))
            }
        }
    }

    val praiseSize = ObservableInt()
    val forwardSize = ObservableInt()
    val commentSize = ObservableInt()

    val praiseText = ObservableField<String>("")
    val commentText = ObservableField<String>("")
    val forwardText = ObservableField<String>("")
    /**
     * Lazy, so no drawable slot exists until the first praise state change or a binding reads it.
     */
    val praiseDrawable: ObservableField<Drawable> by lazy { ObservableField<Drawable>() }

    /**
     * Built on first use and then reused for every request from this card.
     */
    internal val service: HomeItemService by lazy { HomeItemService.create() }

    fun addItemTags(holder: DataBindingEpoxyModel.DataBindingHolder, tags: List<Tag>?) {
        val tagFlexLayout = holder.dataBinding.root.findViewById<LinearLayout>(R.id.tags)
        if(null == tags || tags.isEmpty()){
            tagFlexLayout.visibility = View.GONE
        }else{
            // The row stays hidden while it is rebuilt, and is shown again only after the new tag
            // views are added.
            tagFlexLayout.visibility = View.GONE
            tagFlexLayout.removeAllViews()
            tags.size.let {
                for (index in 0 until it){
                    // Only the first three tags are shown; any others are skipped.
                    if(index<3){
                        val tag = tags.get(index)
                        // Inflated with no root, so the text view still sits inside its layout's
                        // own wrapper. That wrapper is what the next lines empty, because a view
                        // with a parent cannot be added to another group.
                        val tx: TextView = LayoutInflater.from(activity).inflate(R.layout.layout_home_item_tag,null).findViewById(R.id.item_tag_tx)
                        tx.text = tag.name
                        tx.setOnClickListener {
                            TagListActivity.navigate(tag.id.toString(),tag.name)
                        }
                        val parentView = tx.parent as ViewGroup
                        parentView.removeAllViews()
                        tagFlexLayout.addView(tx)
                    }
                }
                tagFlexLayout.visibility = View.VISIBLE
            }
        }
    }

    fun setComment(isPraise: Boolean, praiseCount: Int, commentCount: Int, forwardCount: Int) {
        // The flag goes first: its setter bumps praiseSize, and the next line then overwrites that
        // bump with the real count.
        this.isPraise.set(isPraise)
        praiseSize.set(praiseCount)
        praiseText.set(CountFormatter.formatCount(praiseSize.get()))

        forwardSize.set(forwardCount)
        forwardText.set(CountFormatter.formatCount(forwardSize.get()))

        commentSize.set(commentCount)
        commentText.set(CountFormatter.formatCount(commentSize.get()))
    }

    /**
     * Pass a holder on bind to find and cache the avatar layout. Later calls may pass null and
     * reuse the cached layout, and a call with neither one does nothing.
     */
    fun setPraiseFaces(holder: DataBindingEpoxyModel.DataBindingHolder? = null, faces: List<String>?) {
        if (holder == null && pile == null) {
            return
        }
        this.faces.clear()

        // At most the first ten URLs are kept. For example, twelve incoming faces leave indexes 0
        // to 9 in the list.
        if (!faces!!.isEmpty()) {
            (0 until faces.size).filter { it < 10 }.forEach {
                this.faces.add(faces[it])
            }
        }

        if (holder != null) {
            val subBinding = holder.dataBinding
            pile = subBinding.root.findViewById(R.id.flex)
        }

        pile!!.apply {
            visibility = View.GONE

            if (this@ListCommentModel.faces.isEmpty()) {
                this.removeAllViews()
            } else {
                // The child views are reused, not rebuilt: extra ones are removed and missing ones
                // are created, so the child count ends up equal to the face count.
                if (this.childCount > this@ListCommentModel.faces.size) {
                    for (i in this@ListCommentModel.faces.size until this.childCount) {
                        // The index stays at faces.size because each removal shifts the next extra
                        // child into that slot. For example, with 7 children and 4 faces, index 4
                        // is removed three times.
                        val child = this.getChildAt(this@ListCommentModel.faces.size)
                        if (child is ImageView) {
                            // Clearing the Glide request stops a pending load from landing in a
                            // view that has been thrown away.
                            Glide.with(child.context).clear(child)
                        }
                        this.removeView(child)
                    }
                } else if (this.childCount < this@ListCommentModel.faces.size) {
                    for (i in this.childCount until this@ListCommentModel.faces.size) {

                        val imageView = createPraiseFace(pile!!)
                        // Every avatar after the first gets a -18dp right margin so that each one
                        // overlaps the next.
                        if (this.childCount > 0) {
                            // 头像之间相互叠压
                            (imageView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dpToPx(activity, -18f).toInt()
                        }

                        this.addView(imageView)
                    }
                }


                // Every child is reloaded by position, so child i always shows faces[i] after the
                // reconcile above.
                for (index in 0..this.childCount - 1) {
                    val child = this.getChildAt(index)
                    if (child is ImageView) {
                        child.loadImage(ImageUrlHelper.originalUrl(this@ListCommentModel.faces[index]), placeHolder = R.drawable.icon_default_face, errorPlace = R.drawable.icon_default_face, transformation = AvatarTransforms.avatarTransformation(activity))
                    }
                }
            }

            this.visibility = View.VISIBLE
            this.requestLayout()
        }
    }

    /**
     * Moves the user's avatar to the end of the pile, adding it if it is not there yet. When the
     * pile is full, the tenth slot is replaced instead. For example, with ten faces already
     * present, faces[9] becomes the new one.
     */
    internal fun addSelfPraiseFace(face: String) {
        if (faces.contains(face)) {
            faces.remove(face)
            faces.add(face)
        } else {
            if (faces.size < 10) {
                faces.add(face)
            } else {
                faces[9] = face
            }
        }

        // A copy is passed because setPraiseFaces clears this same list before reading its
        // argument.
        setPraiseFaces(null, ArrayList(faces))
    }

    private var pile: FlexboxLayout? = null
    private val faces: ArrayList<String> by lazy { ArrayList<String>() }
    /**
     * Each avatar is a 50dp square, scaled with FIT_XY to fill it exactly.
     */
    private fun createPraiseFace(layout: FlexboxLayout): ImageView {
        return ImageView(layout.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(dpToPx(activity, 50f).toInt(), dpToPx(activity, 50f).toInt())
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    //点列表条目
    fun onClickItem(v: View) {
        // Opens the article detail page, passing on the logType this card was built with.
        HomeDetailActivity.open(data.articleId, logType = logType)
    }

    fun onClickPraise(v: View) {
        // The toggle is optimistic: the icon and count change at once. optType below is 1 when
        // liking and 2 when unliking.
        isPraise.set(!isPraise.get())
        service.setPraiseArticle(mapOf("articleId" to data.articleId, "optType" to if(isPraise.get()) 1 else 2).toRequestBody()).apply {
            enqueue(object : JsonCallback<String>(String::class.java) {
                // The callback's own data parameter hides the model's data property, so the model
                // is named explicitly below.
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                    // 修改点赞数
                    this@ListCommentModel.data.isLiked = isPraise.get()
                    this@ListCommentModel.data.likeCount = praiseSize.get()
                    BoutiqueManager.update(this@ListCommentModel.data)
                }

                override fun onFailure(networkError: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                    // Toggling again undoes the optimistic change, and the setter moves the count
                    // back. Two specific error codes get their own toast; other failures show
                    // none.
                    isPraise.set(!isPraise.get())
                    if(errorCode == 100032){
                        activity.toastManager.show("文章不存在")
                    }else if(errorCode == 100034){
                        activity.toastManager.show("文章被删除或下线")
                    }
                }
            })
        }
    }

    fun onClickForward(v: View) {
        // Only an article that has a srcArticleId gets a prefilled draft: the author's user span,
        // then the separator, then the formatted content. Any other article starts with an empty
        // draft.
        val editable = if (!TextUtils.isEmpty(data.srcArticleId)) {
            val name = RichTextHelper.buildUserSpan(data.author.nickname, separator = " ", suffix = "//")
            val newEditable = SpannableStringBuilder(name)
            newEditable.insert(newEditable.length, CountFormatter.formatContent(data.content))
            RichTextHelper.toEditable(newEditable)
        } else {
            RichTextHelper.toEditable("")
        }

        // The forward editor allows 200 characters and no images or video. onUpdate sets its hint
        // and hides its bar.
        ShortEditActivity.open("转发", editable, maxLength = 200, hasImage = false, hasVideo = false, onUpdate = { _, model, _ ->
            model!!.shortEdit.hint = "说说分享心得..."
            model!!.showComputerBar.set(false)
        }, onExit = { _, content, model, _ ->
            if (model != null) {
                service.forwardArticle(mapOf("content" to content.toString(), "srcArticleId" to data.articleId).toRequestBody()).apply {
                    val call = this
                    // Cancelling the progress dialog also cancels the in-flight forward request.
                    model.activity.showProgressDialog(DialogInterface.OnCancelListener {
                        call.cancel()
                    })
                    call.enqueue(object : JsonCallback<String>(String::class.java) {
                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                            model.activity.dismissProgressDialog()
                            Toast.makeText(model.activity, "转发成功", Toast.LENGTH_SHORT).show()
                            // Increments the count on the shared Data object and broadcasts it;
                            // this card's forwardSize and forwardText are left as they were.
                            this@ListCommentModel.data.forwardedCount = this@ListCommentModel.data.forwardedCount + 1
                            BoutiqueManager.update(this@ListCommentModel.data)
                            model.activity.finish()
                        }

                        override fun onFailure(networkError: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                            super.onFailure(networkError, errorCode, call, t)
                            model.activity.dismissProgressDialog()
                            // Re-enables the editor's submit control so that the user can try
                            // again.
                            model.activity.updateSubmitColor(true)

                            when (errorCode) {
                                100032 -> {
                                    Toast.makeText(model.activity, "文章不存在", Toast.LENGTH_SHORT).show()
                                }
                                100034 -> {
                                    Toast.makeText(model.activity, "文章被删除或下线", Toast.LENGTH_SHORT).show()
                                }
                                // For the unknown error code, the throwable's message is shown,
                                // with a generic fallback when it is null.
                                ErrorCodes.ErrorCode.unknownCode() -> {
                                    Toast.makeText(model.activity, t.message ?: "转发失败", Toast.LENGTH_SHORT).show()
                                }
                                else -> {
                                    Toast.makeText(model.activity, "转发失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    fun onClickComment(v: View) {
        CommentEditActivity.navigate("发评论", null, maxLength = 200, onSubmit = { content, model ->
            var imageIds = ArrayList<String>()
            if (model?.imageUrls != null) {
                // Uploaded image URLs are copied into a fresh list, which stays empty when the
                // editor has none.
                for (i in model.imageUrls!!) {
                    imageIds.add(i)
                }
            }
            if (model != null) {
                // When the content is empty, the content key is left out, so only the article id,
                // the rich flag and the images are sent.
                val ref = if (TextUtils.isEmpty(content))
                    service.commentArticle(mapOf("articleId" to data.articleId, "isRich" to true, "imageUrls" to imageIds).toRequestBody())
                else
                    service.commentArticle(mapOf("articleId" to data.articleId, "isRich" to true, "content" to content.toString(), "imageUrls" to imageIds).toRequestBody())

                // The loading dialog is skipped when the editor's amplification flag is set.
                if (!model.amplification.get()) {
                    model.activity.showDialog()
                }


                ref.enqueue(object : JsonCallback<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        model.activity.hideDialog()
                        // The current user's avatar is added to the face pile after each
                        // successful comment.
                        addSelfPraiseFace(UserInfo.avatar)
                        commentSize.set(commentSize.get() + 1)
                        commentText.set(CountFormatter.formatCount(commentSize.get()))

                        // Written after the increment, so the shared data gets the new comment
                        // total.
                        this@ListCommentModel.data.commentCount = commentSize.get()
                        BoutiqueManager.update(this@ListCommentModel.data)
                        model.activity.finish()
                        // 评论成功，询问是否查看评论
                        ConfirmDialog3(activity, "评论成功", "查看评论内容", "取消", object : ConfirmListener {
                            override fun onSure() {
                                // The new comment id is read from the data object of the raw
                                // response.
                                val commentId = rawJson.optJSONObject("data").optString("commentId")
                                CommentDetailActivity.navigateTo(commentId)
                            }

                            override fun onCancel() {
                                // Do nothing
                            }
                        }).show()
                    }

                    override fun onFailure(networkError: Boolean, errorCode: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(networkError, errorCode, call, t)
                        // Sets the editor's progress to -1 and hides the dialog before choosing a
                        // toast. The toast rules are the same as for a failed forward, with a
                        // comment-specific fallback message.
                        model.progress.set(-1)
                        model.activity.hideDialog()
                        if(errorCode == 100032){
                            Toast.makeText(model.activity, "文章不存在", Toast.LENGTH_SHORT).show()
                        }else if(errorCode == 100034){
                            Toast.makeText(model.activity, "文章被删除或下线", Toast.LENGTH_SHORT).show()
                        }else if(errorCode == ErrorCodes.ErrorCode.unknownCode()){
                            Toast.makeText(model.activity, t.message ?:"评论失败", Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(model.activity, "评论失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        })
    }

    fun onClickCommentList(v: View) {
        // Opens the article detail page with isComment set to true.
        HomeDetailActivity.open(data.articleId, isComment = true)
    }
}
