package com.quanora.user.login.report

import android.app.Activity
import android.widget.Toast
import com.quanora.common.extend.toJsonBody
import com.quanora.user.common.CommondResult
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * The report reasons, one of which is chosen, and the sending of the report: the reason with
 * what is reported, the ids AccountSession opened the screen with (post, comment or user).
 */
class ReportActivityModel {
    private val service by lazy { LoginService.create() }

    val items: List<ItemReportModel> = listOf("垃圾广告", "色情低俗", "政治敏感", "人身攻击", "抄袭侵权", "其他")
            .map { ItemReportModel(it, this) }

    fun choose(item: ItemReportModel) {
        items.forEach { it.check.set(it === item) }
    }

    fun chosen(): ItemReportModel? = items.firstOrNull { it.check.get() }

    /**
     * Without a chosen reason nothing is sent. Once sent the screen closes.
     */
    fun submit(activity: Activity) {
        val item = chosen()
        if (item == null) {
            Toast.makeText(activity, "请选择举报原因", Toast.LENGTH_SHORT).show()
            return
        }
        val body = HashMap<String, Any?>()
        activity.intent.extras?.let { extras -> extras.keySet().forEach { body[it] = extras.get(it)?.toString() } }
        body["reason"] = item.text.get() ?: ""
        service.report(body.toJsonBody()).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: CommondResult?) {
                Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show()
                activity.finish()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
