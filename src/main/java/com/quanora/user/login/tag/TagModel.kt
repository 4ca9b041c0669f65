/*
 * Lets the user pick interest tags and save them. setData seeds the stack with the tags already
 * checked and binds the grid adapter, whose clicks call toggle. pop undoes the newest check, and
 * submit sends the ids of every checked tag to saveTags. The stack only orders the undo; what is
 * saved comes from the tags list.
 */
package com.quanora.user.login.tag

import android.databinding.ObservableField
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import com.quanora.user.common.CommondResult
import com.quanora.user.databinding.ActivityLoginTagBinding
import com.quanora.user.info.ExtraInfo
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * All interest tags to choose from. Each tag checked goes on a stack, so back takes the choices
 * back one by one; sure saves the checked tags and closes the screen.
 */
class TagModel(val activity: TagActivity, val binding: ActivityLoginTagBinding, private val service: LoginService) : ObservableModel() {
    val hint = ObservableField<String>("选择你感兴趣的标签，为你推荐内容")
    private var tags: List<TagEntity> = emptyList()
    private val stack = ArrayList<TagEntity>()
    private val adapter by lazy { TagAdapter { toggle(it) } }

    fun setData(tags: List<TagEntity>) {
        this.tags = tags
        stack.clear()
        // Seeded in list order, so with pre-checked tags A and B, pop unchecks B first.
        stack.addAll(tags.filter { it.check })
        binding.recycler.layoutManager = GridLayoutManager(activity, 3)
        binding.recycler.adapter = adapter
        adapter.setData(tags)
    }

    /**
     * 0 means pop has nothing left to undo.
     */
    fun getStackDepth(): Int = stack.size

    fun pop() {
        if (stack.isEmpty()) return
        // Unchecks the popped tag and redraws every row, since the tag's position is not kept.
        stack.removeAt(stack.size - 1).check = false
        adapter.notifyDataSetChanged()
    }

    private fun toggle(tag: TagEntity) {
        tag.check = !tag.check
        // Unchecking removes the tag wherever it sits: check A, B and C, then uncheck B, and the
        // stack is [A, C], so pop unchecks C.
        if (tag.check) stack.add(tag) else stack.remove(tag)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.tag_sure -> submit()
        }
    }

    private fun submit() {
        // Reads check from tags, not from the stack, so the ids keep list order.
        val ids = tags.filter { it.check }.map { it.id }
        if (ids.isEmpty()) {
            Toast.makeText(activity, "请至少选择一个兴趣标签", Toast.LENGTH_SHORT).show()
            return
        }
        activity.showLoadingDialog()
        service.saveTags(mapOf("tagIds" to ids).toRequestBody()).enqueue(object : JsonCallback<CommondResult>(CommondResult::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: CommondResult?) {
                activity.dismissProgressDialog()
                // 2: the tags are chosen, so the home page stops asking for them.
                ExtraInfo.setProperty(2)
                activity.finish()
            }

            override fun onFailure(hasErrorResponse: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                activity.dismissProgressDialog()
                Toast.makeText(activity, t.message ?: "", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
