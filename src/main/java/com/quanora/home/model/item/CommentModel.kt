/*
 * A view model for one comment row in a UniversalAdapter list. The adapter first calls
 * onBindModelContext, which stores the context and adapter. It then calls onBindViewHolder, which
 * stores the position and binding and runs the init callback. addData reads context, so it must
 * run after onBindModelContext. Tapping the row asks the shared CommentDetailModel to post a
 * reply. bindDeleteImage shows a delete icon only on the current user's own comments and deletes
 * through HomeItemService, removing the row when that succeeds.
 */
package com.quanora.home.model.item

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.entity.Comment
import com.quanora.home.model.CommentDetailModel
import com.quanora.home.model.include.HtmlType
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.info.UserInfo
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.parser.RichContentConverter
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.widget.EmojiTextView

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class CommentModel(
        private val init: (CommentModel) -> Unit,
        private val model: CommentDetailModel
) : ObservableModel(),
    UniversalAdapter.ItemEventListener,
    TextFields{

    /**
     * vip and face are not set anywhere in this class; nick and pub are filled by addData.
     */
    val vip = ObservableBoolean(false)
    val face = ObservableField<String>("")
    val nick = ObservableField<String>("")
    val pub = ObservableField<String>("")
    var userId: String = ""

    lateinit var context: Context
    lateinit var binding: ViewDataBinding
    private var adapter: UniversalAdapter? = null
    /**
     * Stays -1 until the first bind. It is overwritten on every rebind, and the delete callback
     * reads it later.
     */
    private var position = -1

    var comment: Comment? = null

    override val titleText = ObservableField<String>()
    /**
     * Both lookups go through binding, so they are only valid after onBindViewHolder has assigned
     * it.
     */
    override fun getTextControlInText(): EmojiTextView = binding.root.findViewById<EmojiTextView>(R.id.text_content)
    override fun getFullTextInText(): TextView  = binding.root.findViewById<TextView>(R.id.full_text)

    // Handles taps on the rich-text spans of the comment content
    private val contentClick: (HtmlType, String) -> Unit = {it, url ->
        when(it){
            // HtmlType values not listed here fall into the empty else branch and do nothing.
            HtmlType.TOPIC->openTopic(url)
            HtmlType.REMIND->openUser(url)
            HtmlType.LINK->openUrl(url)
            HtmlType.VIDEO->openVideo(url)
            else -> {
            }
        }
    }
    /**
     * Storing context here is required before addData, the click handlers and the delete dialog,
     * because they all read the lateinit context.
     */
    override fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, itemModel: UniversalAdapter.MultiItemModel<*>) {
        this.adapter = adapter
        context = recyclerView.context
    }


    /**
     * init runs after position and binding are stored, so the callback can already use both.
     */
    override fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.position = position
        this.binding = binding
        init(this)
        return super.onBindViewHolder(position, binding, itemModel)
    }


    fun onClickItem(v: View) {
        val splitName = "回复@${comment?.author?.nickname} :"
        model.postComment(comment?.parentId ?: "", comment?.articleId ?: "", comment?.author?.userId.toString(),
            RichContentConverter.toRichText(context, splitName), true)
    }

    /**
     * Lazy, so the service is only created the first time a delete is confirmed.
     */
    internal val service by lazy { HomeItemService.create() }

    fun addData(comment: Comment) {
        this.comment = comment

        nick.set(comment.author.nickname)
        pub.set(TimeFormatter.formatTime(context, comment.gmtCreate))
        userId = comment.author.userId.toString()

        // Passing contentClick sends taps on topic, link and video spans in the rendered content
        // to the private open methods below.
        setTextFieldValue(null, comment.content, contentClick, -1)
    }

    private fun openTopic(content: String) {
        // The span content is formatted with "#" on both sides and then passed as topicName to the
        // routed topic screen.
        ARouter.getInstance().build("/find/topicActivity").withString("topicName", TopicTextFormatter.format(content, "#", "#")).navigation()
    }

    private fun openUser(content: String) {

    }

    private fun openUrl(content: String){
        SimpleWebActivity.openPage(content)
    }

    private fun openVideo(content: String){
        SimpleWebActivity.openPage(content)
    }

    /**
     * The icon is visible only when the author's userId equals UserInfo.uid. The click listener is
     * attached in both cases, but a GONE view cannot be tapped.
     */
    fun bindDeleteImage(image: ImageView): String {
        if (comment?.author != null && comment?.author!!.userId == UserInfo.uid) {
            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }

        image.setOnClickListener {
            ConfirmDialog3(context, "是否删除内容", "确认", "取消", object : ConfirmListener {
                override fun onCancel() {
                }

                override fun onSure() {
                    // A comment without an id sends "" as the id to delete.
                    service.deleteMyComment(comment?.commentId ?: "").enqueue(object : JsonCallback2<String>(String::class.java) {
                        override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                            // Removes the row at the position saved by the last bind. Positions 0
                            // and the initial -1 are not removed, yet the success toast still
                            // shows.
                            if (position > 0) adapter?.removeByIndex<Any>(position)
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                        }

                    })
                }
            }).show()
        }

        return ""
    }
}
