/*
 * Sends short and long posts to the publish endpoints of UserEditApiService and reports back
 * through a result callback that takes a success flag and an optional message. Each method
 * converts the editor text to HTML with HtmlParser, packs the fields into a map that
 * ItemBindingBuilder turns into a request body, and enqueues the call. A response counts as
 * success only when its data carries a non-empty "word" value, which is stored on the model as its
 * aid before the screen is optionally finished.
 */
package com.quanora.user.richtext.service

import android.text.Editable
import android.text.TextUtils
import android.widget.Toast
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.user.common.ErrorCodes
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.model.LongEditModel
import com.quanora.user.richtext.model.ShortEditModel
import com.quanora.user.richtext.model.TagModel
import com.quanora.user.richtext.parser.HtmlParser
import org.json.JSONObject
import retrofit2.Call
import okhttp3.ResponseBody

object EditApiServiceImpl{

    /**
     * An image post sends only tags. A video post needs both cover and video URLs; otherwise the
     * video is removed, a toast is shown and nothing is sent, and result is never called. A text
     * post gets showType 1 only when the text is not empty.
     */
    fun postShortEdit(text: Editable, shortModel: ShortEditModel, result: (Boolean, String?) -> Unit, isFinish:Boolean = true) {
        val map = HashMap<String, Any?>()
        putTags(shortModel.getTags(), map)
        if (!shortModel.isImage.get()){
            if (shortModel.isVideo.get()){
                val cover = shortModel.getCoverUrl()
                val video = shortModel.getVideoUrl()
                if (!cover.isNullOrEmpty() && !video.isNullOrEmpty()){
                    map["showType"] = 2
                    map["cover"] = cover
                    map["video"] = video
                    if (text.isNotEmpty())
                        // The short endpoint takes plain line breaks, so each "<br>" in the HTML
                        // is turned back into "\n".
                        map["content"] = HtmlParser.toHtml(text).replace("<br>", "\n")
                }else{
                    shortModel.removeVideo()
                    Toast.makeText(shortModel.activity,"视频上传失败请重试",Toast.LENGTH_SHORT).show()
                    return
                }
            }else{
                if (text.isNotEmpty()){
                    map["showType"] = 1
                    map["content"] = HtmlParser.toHtml(text).replace("<br>", "\n")
                }
            }
        }
        // The call is kept in a variable so the progress listener below can cancel it. That
        // listener replaces any listener already set on shortModel.
        val call: Call<ResponseBody> = UserEditApiService.create().shortEditPublish(ItemBindingBuilder.toRequestBody(map))
        // 进度为负数时取消发布请求
        shortModel.fileProgressListener = {
            if (it < 0){
                call.cancel()
            }
        }
        call.enqueue(object : JsonCallback2<JSONObject>(JSONObject::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: JSONObject?) {
                // A null data object gives a null aid, which TextUtils.isEmpty also treats as
                // empty, so both cases report failure.
                val aid = data?.optString("word", "")
                if (TextUtils.isEmpty(aid)) {
                    result.invoke(false, null)
                    return
                }
                shortModel.setAid(aid)
                // Progress is set to 100 after the aid is stored and before result is called.
                shortModel.progress.set(100)

                result.invoke(true, null)
                // Finishing happens after result, so the callback runs while the activity is still
                // open.
                if (isFinish)
                    shortModel.activity.finish()
            }


            // The base handler runs first. Only the error code matching showMessageCode passes the
            // throwable message on for display; any other code reports failure with no text.
            override fun onFailure(b: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(b, code, call, t)
                if (code == ErrorCodes.ErrorCode.showMessageCode()) {
                    result.invoke(false, t.message)
                } else {
                    result.invoke(false, null)
                }
            }
        })
    }

    /**
     * Unlike the short post, the title and topics are always sent, and the content keeps its
     * "<br>" tags. A loading dialog stays up for the length of the request.
     */
    fun postLongEdit(id: Long, title: String, text: Editable, longModel: LongEditModel, result: (Boolean, String?) -> Unit, isFinish:Boolean = true) {
        val map = HashMap<String, Any?>()
        map["title"] = title
        map["topics"] = longModel.topics
        map["content"] = HtmlParser.toHtml(text)
        val call = UserEditApiService.create().longEditPublish(ItemBindingBuilder.toRequestBody(map))
        longModel.activity.showDialog()
        call.enqueue(object : JsonCallback2<JSONObject>(JSONObject::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: JSONObject?) {
                // The dialog is hidden before the aid check, so it also closes when the response
                // has no aid.
                longModel.activity.hideDialog()
                val aid: String? = data?.optString("word", "")
                if (TextUtils.isEmpty(aid)) {
                    result.invoke(false, null)
                    return
                }
                longModel.aid = aid
                result.invoke(true, null)
                if (isFinish)
                    longModel.activity.finish()
            }

            override fun onFailure(b: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(b, code, call, t)
                // The dialog is hidden on failure as well, so every outcome of the call closes it.
                longModel.activity.hideDialog()
                if (code == ErrorCodes.ErrorCode.showMessageCode()) {
                    result.invoke(false, t.message)
                } else {
                    result.invoke(false, null)
                }
            }
        })
    }

    /**
     * Tag ids go under "tagIds" in list order, so tags with ids 3 and 7 give [3, 7]. A null or
     * empty list leaves the key out.
     */
    private fun putTags(tags: List<TagModel>?, request: HashMap<String, Any?>) {
        if (!tags.isNullOrEmpty()) {
            val tagList = ArrayList<Int>()
            tags.forEach {
                tagList.add(it.id)
            }
            request.put("tagIds", tagList)
        }
    }

    /**
     * Joins tag ids with commas, so ids 3 and 7 give "3,7"; null or empty tags give an empty
     * string.
     */
    private fun getLogTagStr(tags: List<TagModel>?): String {
        var str = ""
        if (!tags.isNullOrEmpty()) {
            tags.forEach {
                str += if (str.isEmpty()) "${it.id}" else ",${it.id}"
            }
        }
        return str
    }
}
