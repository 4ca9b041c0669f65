/*
 * Wraps one Comment as bindable fields for a comment row and handles its like button. Most fields
 * are lazy and copy their value from comment when first read. Later changes to comment show up
 * only where code sets a field again, as the like handler does for isLike and likeNum. A like
 * click updates the UI and comment at once, then sends the request through HomeItemService; the
 * failure callback rolls the change back.
 */
package com.quanora.home.activity.content.model.detail

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.util.Log
import android.view.View
import com.quanora.common.app.AppContextHolder
import com.quanora.common.extend.toRequestBody
import com.quanora.common.util.ImageUrlHelper
import com.quanora.common.model.ObservableModel
import com.quanora.home.entity.Comment
import com.quanora.home.service.HomeItemService
import com.quanora.home.utils.TimeFormatter
import com.quanora.user.network.JsonCallback2
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class DetailCommentModel(val comment: Comment) : ObservableModel() {
    val vip by lazy {
        ObservableBoolean(comment.author.userGroupType == 3)
    }
    val face by lazy {
        ObservableField<String>(ImageUrlHelper.originalUrl(comment.author.avatar))
    }
    val nick by lazy {
        ObservableField<String>(comment.author.nickname)
    }
    val pubTime by lazy {
        ObservableField<String>(TimeFormatter.formatTime(AppContextHolder.getApp(), comment.gmtCreate))
    }
    val floor by lazy {
        // A floor of -1 gives an empty label; a floor of 5 gives "5楼".
        ObservableField<String>(if (comment.floor != -1) comment.floor.toString() + "楼" else "")
    }
    val commentNum by lazy {
        ObservableField<String>(comment.replyCount.toString())
    }
    val likeNum by lazy {
        ObservableField<String>(comment.likeCount.toString())
    }
    val isLike by lazy {
        ObservableField<Boolean>(comment.isLiked)
    }
    val titleText by lazy {
        ObservableField<String>(comment.summary)
    }
    val totalImage by lazy {
        // Caps the count at nine: 12 image URLs give 9, while images still holds all 12.
        ObservableInt(Math.min(9, comment.imageUrls.size))
    }
    val images by lazy {
        ObservableArrayList<String>()
    }
    private val service: HomeItemService by lazy {
        HomeItemService.create();
    }

    /**
     * Reading images here creates its lazy list, so every URL is copied in during construction.
     */
    init {
        images.addAll(comment.imageUrls)
    }

    fun onClickInfo(view: View) {

    }

    fun onClickComment(view: View) {

    }

    fun onClickLike(view: View) {
        // The request carries the negated current state, read before the toggle below, so it asks
        // for the state the user is switching to.
        setPraise(comment.commentId, !comment.isLiked)
        // Toggles before the server answers: an unliked comment with 4 likes shows as liked with 5
        // at once.
        if (!isLike.get()!!) {
            isLike.set(true)
            comment.likeCount += 1
            comment.isLiked = true
        } else {
            isLike.set(false)
            comment.likeCount -= 1
            comment.isLiked = false
        }
        likeNum.set(comment.likeCount.toString())
    }

    /**
     * optType 1 requests a like and 2 an unlike. On failure the like state and count set in
     * onClickLike are restored.
     */
    private fun setPraise(commentId: String, isLiked: Boolean) {

        var map = mapOf("commentId" to commentId, "optType" to if (isLiked) 1 else 2)
        service.setPraiseComment(map.toRequestBody())
                .enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                        Log.d("class=>HomeItemModel", "onSuccess(HomeItemModel.kt:74)\n操作成功")

                    }

                    override fun onFailure(isNetworkError: Boolean, errorCode: Int, call: Call<ResponseBody>, exception: Throwable) {
                        Log.d("class=>HomeItemModel", "onFailure(HomeItemModel.kt:78)\n操作失败")
                        // Reverts only if the state still equals the one requested, so a user who
                        // has since toggled back is not undone again. For example, a failed like
                        // moves true/5 back to false/4.
                        if (comment.isLiked == isLiked) {
                            comment.isLiked = !isLiked
                            comment.likeCount += if (isLiked) -1 else 1
                            isLike.set(comment.isLiked)
                            likeNum.set(comment.likeCount.toString())
                        }
                    }

                })
    }
}
