/*
 * Hosts a comment editor with a compact and an enlarged rich-text field that share one
 * CommentModel. It checks length against an optional limit, uploads attached images and hands the
 * finished text to a callback supplied by the caller. Callers go through navigate, which starts
 * this screen by route path and parks the initial text and callbacks in companion fields. initData
 * binds listeners, then setupViews restores that text and passes the model to onModelReady.
 * model.amplification selects the active field, most actions switch to the enlarged one first, and
 * reset clears every parked callback before finishing.
 */
package com.quanora.user.richtext.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.setEditable
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.user.R
import com.quanora.user.databinding.ActivityCommentEditBinding
import com.quanora.user.richtext.dialog.ExitConfirmDialog
import com.quanora.user.richtext.dialog.LinkInsertDialog
import com.quanora.user.richtext.model.CommentModel
import kotlinx.android.synthetic.main.activity_comment_edit.*

@Route(path = "/user/comment_edit")
class CommentEditActivity : SafeActivity() {
    lateinit var binding: ActivityCommentEditBinding
    // Recomputed by updateSendState. It is true when the active field has any characters, spaces
    // included, or when the model reports an image.
    private var hasContent = false
    // Cleared by submit and by the issue button. Once it is false, back or the empty button leaves
    // at once without the confirm dialog.
    private var allowExit = true
    private val model = CommentModel(this)
    // Starts at creation time, so a submit within 3000 ms of opening the screen passes every other
    // check but is dropped by the throttle.
    private var lastSubmitTime = System.currentTimeMillis()
    private val activityTitle by lazy { intent.getStringExtra("title")?:getString(R.string.string_user_comment)}
    // Set to -1 when the extra is absent. Any value of zero or below turns off all counters and
    // the length check.
    private val maxLength by lazy { intent.getIntExtra("max", -1)}
    private val cursorEnd by lazy { intent.getBooleanExtra("end", true)}
    private val isFullView by lazy { intent.getBooleanExtra("full", false)}
    // Resolved lazily because the view exists only after the content view is set and
    // setRightAction has run in setupViews.
    private val submitBt by lazy { findViewById<TextView>(R.id.right_text) }

    // Listeners are bound before setupViews, so the full-view click and the restored text already
    // update the counters and hasContent.
    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_edit)
        binding.model = model
        bindListeners()
        setupViews()
    }

    private fun setupViews() {
        toolsBarManager.clear()
        toolsBarManager.setTitle(activityTitle)
        toolsBarManager.setRightAction(getString(R.string.string_user_issue), R.color.evkColorSecondary, object : ToolbarActionListener {
                    override fun onAction(view: View) {
                        submit()
                    }
                })
        edit_small.bindBoldItalic(bold_iv, italic_iv)
        edit_small.bindViews(null, remind_iv, false)
        edit_small.bindFontSizeButtons(h1_iv, h2_iv, h3_iv, h4_iv, null, null)

        // The programmatic click switches to the enlarged field before the pending text is
        // applied, so with full=true the text lands in edit_big. The click copies edit_small,
        // which is still empty at that point.
        if (isFullView) {
            amplification.callOnClick()
        }

        //restore the text handed over by the launcher
        pendingText?.let {
            if (model.amplification.get()) {
                edit_big.setText(it)
                if (cursorEnd) {
                    edit_big.setSelection(edit_big.text.length)
                }
            } else {
                edit_small.setText(it)
                if (cursorEnd) {
                    edit_small.setSelection(edit_small.text.length)
                }
            }
            // The handed-over text is consumed once and then nulled, so a later call cannot insert
            // it again.
            pendingText = null
        }

        issue.setTextColor(resources.getColor(R.color.blue_user_027aff))
        submitBt.setTextColor(resources.getColor(R.color.blue_user_027aff))
        updateSendState()

        // Shows overflow for prefilled text as a negative count. With maxLength 200 and 205
        // characters, the label reads -5.
        if (maxLength > 0) {
            //预填充文字，
            if (edit_small.text.length > maxLength) {
                max_small.visibility = View.VISIBLE
                max_small.text = "-" + (edit_small.text.length - maxLength)
            } else {
                max_small.visibility = View.GONE
            }
        }

        // Hands the model to the caller only after the views and initial text are in place.
        onModelReady?.invoke(model)
    }

    private fun bindListeners() {
        // When the model reports true, the parked pendingCallback runs once and is cleared, so
        // later true reports do nothing.
        model.amplificationListener = {
            if (it) {
                pendingCallback?.invoke()
                pendingCallback = null
            }
        }

        edit_big.onTextChanged { _, _, _, _ ->
            if (maxLength > 0) {
                // The enlarged field shows used / limit, for example 150 / 200 in the normal color
                // and 210 / 200 in red.
                max_big.text = edit_big.text.length.toString() + " / " + maxLength
                if (edit_big.text.length > maxLength) {
                    max_big.setTextColor(Color.RED)
                } else {
                    max_big.setTextColor(resources.getColor(R.color.gray_user_c3c5cc))
                }
            }

            updateSendState()
        }

        edit_small.onTextChanged { _, _, _, _ ->
            if (maxLength > 0) {
                if (edit_small.text.length > maxLength) {
                    max_small.visibility = View.VISIBLE
                    max_small.text = "-" + (edit_small.text.length - maxLength)
                } else {
                    max_small.visibility = View.GONE
                }
            }
            updateSendState()
        }

        // Rebinds the enlarged field to the same style buttons, then copies edit_small's text into
        // it with the cursor at the end.
        amplification.setOnClickListener {
            //全屏
            model.amplification.set(true)

            edit_big.bindBoldItalic(bold_iv, italic_iv)
            edit_big.bindViews(null, remind_iv, false)
            edit_big.bindFontSizeButtons(h1_iv, h2_iv, h3_iv, h4_iv, null, null)

            edit_big.setText(edit_small.text)
            edit_big.setSelection(edit_big.text.length)


            if (maxLength > 0) {
                max_big.visibility = View.VISIBLE
                max_big.text = edit_big.text.length.toString() + " / " + maxLength
                if (edit_big.text.length > maxLength) {
                    max_big.setTextColor(Color.RED)
                } else {
                    max_big.setTextColor(resources.getColor(R.color.gray_user_c3c5cc))
                }
            }
        }

        // Marks the exit as deliberate before submitting, so a later back press skips the confirm
        // dialog.
        issue.setOnClickListener {
            allowExit = false
            submit()
        }

        model.imageListener = {
            if (!model.amplification.get()) {
                amplification.callOnClick()
            }
            openImagePicker()
        }

        model.videoListener = {
            if (!model.amplification.get()) {
                amplification.callOnClick()
            }
            if (edit_big.isUploading()) {
                Toast.makeText(this, "当前有文件正在上传不能添加", Toast.LENGTH_SHORT).show()
            } else {
                openVideoPicker()
            }
        }

        // Inserts the marker into the small field, whichever field is active.
        model.remindListener = {
            edit_small.insertRemind("@")
        }

        model.linkListener = {
            if (!model.amplification.get()) {
                amplification.callOnClick()
            }
            LinkInsertDialog(this, { title, uri ->
                if (model.amplification.get()) {
                    var finalUri = uri
                    if (!(uri.startsWith("http://") || uri.startsWith("https://"))) {
                        finalUri = "http://$uri"
                    }
                    edit_big.insertUrl(title, finalUri)
                }
            }).show()
        }

        model.fontListener = {
            if (!model.amplification.get()) {
                amplification.callOnClick()
            }
        }

        quote_iv.setOnClickListener{
            if (!model.amplification.get()) {
                amplification.callOnClick()
            }
            // Re-checked after the click, so the quote is applied only if the switch took effect.
            if (model.amplification.get()) {
                edit_big.setQuote()
            }
        }

        empty.setOnClickListener {
            val small = edit_small.text.toString().trim()
            val big = edit_big.text.toString().trim()
            // Progress outside 0..99, such as -1 or 100, lets the screen close. A value like 40
            // instead resets progress to -1 and stays, so a second press can then leave.
            if (model.progress.get() !in 0 until 100) {
                if (!allowExit) {
                    //手动关闭，直接退出
                    reset()
                } else {
                    if (TextUtils.isEmpty(small) && TextUtils.isEmpty(big)) {
                        //empty content, fast quit
                        reset()
                    } else {
                        // Skips showing the dialog on an activity that is already finishing.
                        if (isFinishing) {
                            return@setOnClickListener
                        }
                        ExitConfirmDialog(this, "确定退出吗?编辑内容会丢失",
                                object : ConfirmListener {
                                    override fun onCancel() {
                                    }

                                    override fun onSure() {
                                        reset()
                                    }
                                }).show()
                    }
                }
            } else {
                model.progress.set(-1)
                updateSendState()
            }

        }
    }

    private fun openImagePicker() {
        // Request code 0 marks image picks, capped at three per pick. onActivityResultCallback
        // reads this code back.
        val config = BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(3)
        Boxing.of(config)
                .withIntent(this@CommentEditActivity, BoxingActivity::class.java)
                .start(this@CommentEditActivity, 0)
    }

    private fun openVideoPicker() {
        // Request code 1 marks video picks and is handled by the same branch as images.
        val config = BoxingConfig(BoxingConfig.Mode.VIDEO)
        Boxing.of(config)
                .withIntent(this@CommentEditActivity, BoxingActivity::class.java)
                .start(this@CommentEditActivity, 1)
    }

    private fun submit() {
        allowExit = false
        //未上传完成
        updateSendState()
        // Only -1 counts as idle here. Any other value, including 100, returns without a message.
        if (model.progress.get() != -1) {
            return
        }
        //无内容
        if (!hasContent) {
            Toast.makeText(this, "请写出你的看法~", Toast.LENGTH_SHORT).show()
            return
        }

        //限制字数
        if (maxLength > 0) {
            // The limit is measured on the active field only, so text left in the other field is
            // not counted.
            val editText = if (model.amplification.get()) edit_big else edit_small
            if (editText.text.length > maxLength) {
                Toast.makeText(this, "评论最多只能写200字哦~", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Acts as a throttle. With lastSubmitTime at 10000 ms, a tap at 12500 is ignored, and one
        // at 13100 proceeds and moves the mark to 13100.
        if (hasContent && System.currentTimeMillis() - lastSubmitTime > 3000) {
            lastSubmitTime = System.currentTimeMillis()
            // The enlarged field is locked for the submission and unlocked again only when the
            // image upload fails.
            edit_big.setEditable(false)
            val editText = if (model.amplification.get()) edit_big else edit_small
            // The Editable is captured before the upload starts, so the callback receives this
            // same object.
            val editable = editText.text
            if (model.isImage.get()) {
                model.uploadImages {
                    // A null result is ignored. False drops the image, unlocks the field and shows
                    // a message, while true submits.
                    if (it != null) {
                        if (it) {
                            onTextSubmit?.invoke(editable, model)
                        } else {
                            //上传失败，取消图片
                            model.removeImage()
                            edit_big.setEditable(true)
                            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                onTextSubmit?.invoke(editable, model)
            }
        }
    }

    private fun updateSendState() {
        // Only the active field is inspected, and whitespace-only text still counts as content.
        val editText = if (model.amplification.get()) edit_big else edit_small
        hasContent = !editText.text.isNullOrEmpty() || model.isImage.get()
    }

    override fun onBackPressed() {
        val small = edit_small.text.toString().trim()
        val big = edit_big.text.toString().trim()
        // Follows the same exit rules as the empty button: a deliberate exit or blank fields close
        // at once, other text asks first, and a running upload is reset instead.
        if (model.progress.get() !in 0 until 100) {
            if (!allowExit) {
                //手动关闭，直接退出
                reset()
            } else {
                if (TextUtils.isEmpty(small) && TextUtils.isEmpty(big)) {
                    //empty content, fast quit
                    reset()
                } else {
                    if (isFinishing) {
                        return
                    }
                    ExitConfirmDialog(this, "确定退出吗?编辑内容会丢失",
                            object : ConfirmListener {
                                override fun onCancel() {
                                }

                                override fun onSure() {
                                    reset()
                                }
                            }).show()
                }
            }
        } else {
            model.progress.set(-1)
            updateSendState()
        }
    }

    // Clears all four companion fields, so no text or callback from this session carries into the
    // next navigate call, then finishes.
    private fun reset() {
        pendingText = null
        pendingCallback = null
        onTextSubmit = null
        onModelReady = null
        finish()
    }

    // A screen rebuilt from saved state is closed at once, since the text and callbacks live only
    // in companion fields and are not part of the Bundle.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        reset()
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both picker codes are handled alike. Only ImageMedia paths are collected, so a pick
            // containing only videos yields an empty list.
            0, 1 -> {
                //image
                val medias = Boxing.getResult(data)
                if (medias != null && medias.isNotEmpty()) {
                    val paths = mutableListOf<String>()
                    medias.forEach {
                        if (it is ImageMedia) {
                            paths.add(it.path)
                        } else if (it is VideoMedia) {
                        }
                    }
                    // Passes the paths to the model along with the image container and preview
                    // view. updateSendState follows because an image alone counts as content.
                    model.setImages(images, image_iv, paths)
                    updateSendState()
                }
            }
            // Code 2 carries a keyword extra that is inserted into the active field. A result
            // without that extra is ignored.
            2 -> {
                //remind
                if (data != null && data.hasExtra("keyword")) {
                    val keyword = data.getStringExtra("keyword")
                    if (model.amplification.get()) {
                        edit_big.insertRemind(keyword)
                    } else {
                        edit_small.insertRemind(keyword)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Static hand-off slots that navigate fills and the next instance reads. They outlive any
         * single activity until reset clears them.
         */
        private var pendingText: Editable? = null
        private var onTextSubmit: ((editable: Editable, model: CommentModel) -> Unit)? = null
        private var pendingCallback: (() -> Unit)? = null

        private var onModelReady: ((model: CommentModel) -> Unit)? = null

        /**
         * Builds the route with max, full and end extras. The title is added only when non-empty,
         * so the activity otherwise falls back to its default string.
         */
        fun navigate(title: String?, editable: Editable?,
                     maxLength: Int = -1, full: Boolean = false ,cursorEnd: Boolean = true,
                     onSubmit: ((editable: Editable, model: CommentModel) -> Unit)? = null,
                     onReady: ((model: CommentModel) -> Unit)? = null,
                     onCallback: (() -> Unit)? = null) {
            val postcard = ARouter.getInstance()
                    .build("/user/comment_edit")
                    .withInt("max", maxLength)
                    .withBoolean("full", full)
                    .withBoolean("end", cursorEnd)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
            if (!TextUtils.isEmpty(title)) {
                postcard.withString("title", title)
            }
            // The slots are assigned right after navigation() returns. setupViews reads
            // pendingText and onModelReady, so both must be set before the new instance's initData
            // runs.
            postcard.navigation()
            pendingText = editable
            onTextSubmit = onSubmit
            onModelReady = onReady
            pendingCallback = onCallback
        }
    }
}
