/*
 * Edits the pinned top-title text of a topic and returns it to the caller. The flow is the same as
 * TopicEditActivity: intent extras are loaded into a bound model, and "完成" returns the text as
 * "name". It reads its extras under TopicEditActivity's key names and defaults to a limit of 22.
 * Enter key events are blocked in the field.
 */
package com.quanora.find.topic.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.showSoftInput
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.databinding.ActivityTopicTopTitleEditBinding
import com.quanora.find.topic.model.TopicTopTitleEditModel

@Route(path = "/find/topic_top_title_edit_activity")
class TopicTopTitleEditActivity : BaseActivity() {
    private val model by lazy { TopicTopTitleEditModel(this@TopicTopTitleEditActivity) }
    private val beforeContent: String by lazy {
        // Uses TopicEditActivity's key names, so callers must put the extras under those names.
        intent.getStringExtra(TopicEditActivity.getContentKey()) ?: ""
    }
    private val maxCount: Int by lazy {
        intent.getIntExtra(TopicEditActivity.getMaxKey(), 22)
    }
    lateinit var binding: ActivityTopicTopTitleEditBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_topic_top_title_edit)
        initToolbar()
        enableRightText("完成", R.color.blue_common_027AFF)
        binding.setVariable(BR.model, model)
        model.addData(beforeContent, getString(R.string.string_edit_top_title), maxCount)
        setTitle("编辑置顶文案")

        binding.edit.showSoftInput(true)
        // EnterKeyListener consumes Enter key events that reach the editor-action callback.
        binding.edit.setOnEditorActionListener (EnterKeyListener)
    }

    override fun onRightTextClick() {
        val intent = Intent()
        // The text is not trimmed, unlike in TopicEditActivity.
        intent.putExtra("name", model.content.get())
        // The result is always RESULT_OK, whatever request code the caller used.
        setResult(Activity.RESULT_OK, intent)
        binding.edit.showSoftInput(false)
        finish()
    }

    fun onclick(view: View?) {
        // A null view maps to 0, so nothing happens.
        val id = view?.id ?: 0
        when (id) {
            R.id.all_layout -> {
                binding.edit.showSoftInput(false)
            }
        }
    }
}
