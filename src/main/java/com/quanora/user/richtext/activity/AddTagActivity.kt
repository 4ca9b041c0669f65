/*
 * Lets the user choose tags from frequent tags or search results, shows each choice as a removable
 * chip, and hands the chosen list back to a caller. navigate stores the preselected list and a
 * callback in companion fields, then routes here. onCreate sets up the list, toolbar and edit
 * field, loads frequent tags and rebuilds chips for the preselected tags. addTag and each chip's
 * close button keep model.tags and the flexbox children in step, and the submit button follows the
 * chip count. Confirming passes model.tags to the stored callback and finishes.
 */
package com.quanora.user.richtext.activity

import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityUserRichAddTagBinding
import com.quanora.user.richtext.model.AddTagModel
import com.quanora.user.richtext.model.TagModel
import kotlinx.android.synthetic.main.activity_user_rich_add_tag.*

@Route(path = "/user/add_tag")
class AddTagActivity : BaseActivity() {

    private lateinit var binding: ActivityUserRichAddTagBinding
    private val model: AddTagModel by lazy {
        AddTagModel(this)
    }
    private val adapter: UniversalAdapter by lazy {
        UniversalAdapter(R.layout.item_search_tag, BR.item)
    }
    // Looked up by id on first use, which comes after setContentView in onCreate.
    private val submitBt: TextView by lazy {
        findViewById(R.id.right_text) as TextView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_rich_add_tag)
        binding.model = model
        setupRecycler()
        setupToolbar()
        setupListeners()
        loadOftenTags()
        // Goes through addTag, so preselected tags get the same duplicate check and button update,
        // but they are not capped at three.
        selectedTags?.forEach { addTag(flexbox, it) }
    }

    private fun setupRecycler() {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    private fun setupToolbar() {
        initToolbar()
        enableRightText(getString(R.string.string_comment_report_button))
        setTitleText("添加标签")
        setToolbarNavigationIcon(R.drawable.icon_login_edit_close)
        // Sets the disabled gray state before any chip exists.
        updateSubmitButton()
    }

    private fun setupListeners() {
        adapter.setItemClickListener { itemPosition, _, _ ->
            if (flexbox.childCount >= 3) {
                Toast.makeText(this, getString(R.string.string_user_max_tag), Toast.LENGTH_SHORT).show()
            } else {
                (adapter.getItemData(itemPosition) as TagModel?)?.let {
                    addTag(flexbox, it)
                    // Clearing the text fires the text-changed listener, which finds the field
                    // empty and reloads the frequent tags.
                    clearEditText()
                }
            }
        }
        // Every edit sends a request: an empty field brings back frequent tags, and any other text
        // runs a search.
        edit.onTextChanged { _, _, _, _ ->
            if (edit.text.isEmpty()) {
                loadOftenTags()
            } else {
                searchTags()
            }
        }
        // Returning true consumes only the Enter key-down; all other keys pass through.
        edit.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchTags()
                return@setOnKeyListener true
            }
            false
        }
        //标签不存在,创建新标签逻辑
        not_tag.setOnClickListener(NotTagClickListener(this))
    }

    private fun loadOftenTags() {
        model.oftenTag {
            it?.let {
                adapter.setData(it)
            }
        }
    }

    private fun searchTags() {
        if (edit.text.isNullOrEmpty()) {
            loadOftenTags()
        } else {
            model.searchTag(1, edit.text.toString()) {
                // A non-null result replaces the list and sets uploadTags to false. A null result
                // sets it to true and leaves the previous list on screen.
                it?.apply {
                    adapter.setData(this)
                    model.uploadTags.set(false)
                } ?: run {
                    model.uploadTags.set(true)
                }
            }
        }
    }

    private fun clearEditText() {
        edit.setText("")
    }

    private fun addTag(flexbox: FlexboxLayout, item: TagModel) {
        // Duplicates are found with contains on TagModel, so a tag that is already chosen is
        // ignored silently.
        if (model.tags.contains(item)) {
            return
        }
        model.tags.add(item)
        // Inflated with a null parent, so the chip gets its layout params when flexbox.addView
        // adds it.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_user_rich_tag, null)
        val tag_text = inflate.findViewById<TextView>(R.id.item_tag_tx)
        val close_iv = inflate.findViewById<ImageView>(R.id.item_tag_close)
        tag_text.text = item.tag
        // Removes the same item and view pair that was added, keeping model.tags and the flexbox
        // in step.
        close_iv.setOnClickListener {
            model.tags.remove(item)
            flexbox.removeView(inflate)
            updateSubmitButton()
        }
        flexbox.addView(inflate)
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Enabled and blue only while at least one chip exists, otherwise disabled and gray.
        val content = if (flexbox.childCount > 0) {
            submitBt.isEnabled = true
            resources.getColor(R.color.blue_user_027aff)
        } else {
            submitBt.isEnabled = false
            resources.getColor(R.color.gray_user_c3c5cc)
        }
        submitBt.setTextColor(content)
    }

    // Calls showSoftInput(false) on the edit field, posts the typed text as a new tag, and toasts
    // whatever message postTag's callback passes back.
    private class NotTagClickListener(val activity: AddTagActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.edit.showSoftInput(false)
            activity.model.postTag(activity.edit.text.toString()) {
                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Hands over model.tags itself, not a copy; if no callback is stored, nothing is invoked.
    override fun onRightTextClick() {
        onTagsAdded?.invoke(model.tags)
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero for both animations cancels the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the callback only when the activity is really finishing, so a recreated instance
        // still has it; selectedTags is left as it was set.
        if (isFinishing) {
            onTagsAdded = null
        }
    }

    companion object {
        /**
         * Shared by every instance, so a later navigate call overwrites the list and callback that
         * an earlier one stored.
         */
        private var selectedTags: List<TagModel>? = null
        private var onTagsAdded: ((List<TagModel>) -> Unit)? = null

        fun navigate(activity: Activity, list: List<TagModel>?, addTag: (List<TagModel>) -> Unit) {
            selectedTags = list
            onTagsAdded = addTag
            ARouter.getInstance().build("/user/add_tag")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }

}
