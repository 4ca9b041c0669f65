/*
 * Hosts a short-post editor reached through a router path: open passes layout options as intent
 * extras and stores the preset text, draft and two callbacks in companion fields. On creation,
 * initViews reads those extras, loads either the draft or the preset text into the rich text
 * field, and then fires the update callback. Each text change saves content to the model and
 * recomputes whether the toolbar's submit text is enabled. Submit uploads a selected video or
 * images first, and only after a successful upload fires the exit callback. Back press either
 * resets an upload in progress, offers to save a draft, or leaves through exitEditor, which clears
 * every companion field.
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
import com.quanora.common.activity.BaseToolbarActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.showSoftInput
import com.quanora.user.R
import com.quanora.user.databinding.ActivityShortEditBinding
import com.quanora.user.dialog.ConfirmDialog3
import com.quanora.user.dialog.SaveDraftDialog
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.LongEditModel
import com.quanora.user.richtext.model.ShortEditModel
import kotlinx.android.synthetic.main.activity_short_edit.*

/**
 * 短编辑器
 */
@Route(path = "/user/short_edit")
class ShortEditActivity : BaseToolbarActivity() {

    lateinit var binding: ActivityShortEditBinding

    // Each option is read lazily from the extras that open puts on the route. A missing extra
    // falls back to the same default that open uses, and the title falls back to a string
    // resource.
    private val activityTitle: String by lazy { intent.getStringExtra("title") ?: getString(R.string.string_user_issue_short) }
    private val cursorEnd: Boolean by lazy { intent.getBooleanExtra("end", true) }
    private val hasImage: Boolean by lazy { intent.getBooleanExtra("image", true) }
    private val hasVideo: Boolean by lazy { intent.getBooleanExtra("video", true) }
    private val hasTag: Boolean by lazy { intent.getBooleanExtra("tag", true) }
    // -1 means no limit. Only a value above zero turns on the counter and the red-over-limit check
    // in initViews and in the text listener.
    private val maxLength: Int by lazy { intent.getIntExtra("max", -1) }
    // The toolbar's right text view acts as the submit button. Every branch of updateSubmitColor
    // sets its color and canSubmit together.
    private val submitBt : TextView by lazy { findViewById<TextView>(R.id.right_text) }

    //是否可以提交
    private var canSubmit: Boolean = false
    private val editModel = ShortEditModel(this)

    private var lastClickTime: Long = 0L

    // The callbacks, the Editable and the draft reach the activity through these static fields,
    // not the intent. They stay set across instances until exitEditor clears them, so only the
    // most recent open call's callbacks are held.
    companion object {

        /** 携带的内容 */
        private var presetText: Editable? = null

        /** 携带的草稿 */
        private var draftEntity: DraftEditEntity? = null

        /** 编辑器初始化后的回调 */
        private var updateCallback: ((text: Boolean, shortEditModel: ShortEditModel, longEditModel: LongEditModel?) -> Unit)? = null

        /** 提交完成的回调 */
        private var exitCallback: ((shortEdit: Boolean, text: Editable, shortEditModel: ShortEditModel, longEditModel: LongEditModel?) -> Unit)? = null

        /**
         * 短编辑器入口
         *
         * @param shortTitle       标题
         * @param editable         注入的内容
         * @param maxLength        文本的最大长度,-1 表示不限制
         * @param cursorEnd        光标是否在末尾
         * @param hasImage         是否有图片按钮
         * @param hasVideo         是否有视频按钮
         * @param hasTag           是否有投放圈按钮
         * @param draftEditEntity  草稿实体
         * @param onUpdate         编辑器初始化后的回调
         * @param onExit           提交完成的回调
         */
        fun open(shortTitle: String?, editable: Editable?, maxLength: Int = -1, cursorEnd: Boolean = true,
                 hasImage: Boolean = true, hasVideo: Boolean = true, senior: Boolean = true,
                 hasTag: Boolean = true, draftEditEntity: DraftEditEntity? = null,
                 onUpdate: ((text: Boolean, shortEditModel: ShortEditModel, longEditModel: LongEditModel?) -> Unit)? = null,
                 onExit: ((shortEdit: Boolean, text: Editable, shortEditModel: ShortEditModel, longEditModelTmp: LongEditModel?) -> Unit)? = null) {
            // This path must match the @Route path on the class, or navigation finds no target.
            val build = ARouter.getInstance().build("/user/short_edit").withInt("max", maxLength).withBoolean("tag", hasTag)
                    .withBoolean("end", cursorEnd).withBoolean("video", hasVideo)
                    .withBoolean("image", hasImage).withBoolean("senior", senior).withTransition(R.anim.activity_in, R.anim.activity_out)
            // A null or empty title adds no extra, so activityTitle uses the default string.
            if (!TextUtils.isEmpty(shortTitle)) {
                build.withString("title", shortTitle)
            }
            build.navigation()
            // These fields are assigned after navigation() is called, and initViews reads them
            // when the activity is created.
            presetText = editable
            updateCallback = onUpdate
            exitCallback = onExit
            draftEntity = draftEditEntity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_short_edit)
        binding.model = editModel
        // initViews must run after setContentView because it uses this layout's synthetic view
        // references.
        initViews()
        bindListeners()
    }

    /**
     * 初始化数据
     */
    private fun initViews() {
        initToolbar()
        enableRightText(getString(R.string.string_user_issue))
        setTitleText(activityTitle)
        rich.bindViews(topic_iv, remind_iv, false)
        editModel.run {
            hasImage.set(this@ShortEditActivity.hasImage)
            hasVideo.set(this@ShortEditActivity.hasVideo)
            hasSenior.set(false)
        }
        add_tag.visibility = if (hasTag) View.VISIBLE else View.GONE

        // A draft takes precedence over preset text. In that case presetText is not cleared here
        // and stays set until exitEditor clears it.
        if (draftEntity != null) {
            editModel.analysisSaveEntity(draftEntity!!)
        } else {
            presetText?.let { editable ->
                rich.setText(editable)
                if (cursorEnd) {
                    rich.setSelection(rich.text.length)
                }
                // Clearing presetText here keeps a later creation without a new open call from
                // loading the same text again.
                presetText = null
            }
        }

        // Sets the initial enabled state from whatever text rich now holds.
        updateSubmitColor()

        // With a limit, the field gets a fixed height of 400dp and a counter. For example, with
        // max 140 and 150 characters, the counter reads "150 / 140" in red.
        if (maxLength > 0) {
            val params = rich.layoutParams
            params.height = dpToPx(this, 400f).toInt()
            rich.layoutParams = params

            max_tv.visibility = View.VISIBLE
            max_tv.text = "${rich.text.length} / ${maxLength}"
            if (rich.text.length > maxLength) {
                max_tv.setTextColor(Color.RED)
            } else {
                max_tv.setTextColor(resources.getColor(R.color.gray_user_c3c5cc))
            }
        }
        // Called once per creation, after the text or draft is loaded, with false and no long-edit
        // model.
        updateCallback?.invoke(false, editModel, null)
    }

    private fun bindListeners() {
        submitBt.setOnClickListener {
            // Progress from 0 to 99 means an upload is running, so the button is forced off. Any
            // other value recomputes the state from the text before the click is judged.
            when (editModel.progress.get()) {
                in 0 until 100 -> {
                    updateSubmitColor(false)
                }
                else -> {
                    updateSubmitColor(null)
                }
            }
            // Clicks within 3000 ms of the last accepted one are ignored. lastClickTime starts at
            // 0, so the first submit after opening is accepted.
            if (canSubmit && (System.currentTimeMillis() - lastClickTime > 3000)) {
                lastClickTime = System.currentTimeMillis()
                rich.showSoftInput(false)
                // Video takes precedence over images. The image branch runs only when there is no
                // video with a path, and with no media the text is submitted at once.
                if (editModel.isVideo.get() && !TextUtils.isEmpty(editModel.getVideoPath())) {
                    editModel.uploadVideo(video_rv) {
                        // A null result does nothing. True calls setNormalExit and the exit
                        // callback, and false removes the media and shows a failure toast. The
                        // activity does not finish itself on this path.
                        if (it!= null)if (it) {
                            editModel.setNormalExit()
                            exitCallback?.invoke(false, rich.text, editModel, null)
                        } else {
                            editModel.removeVideo()
                            Toast.makeText(this, "视频上传失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (editModel.isImage.get()) {
                    editModel.uploadImages {
                        if (it!= null)if (it) {
                            editModel.setNormalExit()
                            exitCallback?.invoke(false, rich.text, editModel, null)
                        } else {
                            editModel.removeImage()
                            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    editModel.setNormalExit()
                    exitCallback?.invoke(false, rich.text, editModel, null)
                }
                // Disables submit right after an accepted click. It is enabled again by a text
                // change, by a back press during an upload, or by the recompute on the next click
                // when no upload is running.
                updateSubmitColor(false)
            }
        }
        // Saving on every change keeps the model's draft current for the back-press check of
        // isEmptyEntity.
        rich.onTextChanged { _, _, _, _ ->
            if (maxLength > 0) {
                max_tv.text = "${rich.text.length} / ${maxLength}"
                if (rich.text.length > maxLength) {
                    max_tv.setTextColor(Color.RED)
                } else {
                    max_tv.setTextColor(resources.getColor(R.color.gray_user_c3c5cc))
                }
            }
            editModel.saveEditContent()
            updateSubmitColor()
        }

        // Images and video exclude each other. Choosing images while a video is selected asks
        // first: only confirming removes the video, and cancelling keeps it.
        editModel.imageListener = {
            if (editModel.isVideo.get()) {
                ConfirmDialog3(this, "是否取消上传已选择的视频", "是", "取消", object : ConfirmListener {
                    override fun onSure() {
                        editModel.removeVideo()
                        afterVideoRemoved()
                    }

                    override fun onCancel() {
                    }
                }).show()
            } else {
                afterVideoRemoved()
            }
        }
        // onVideoButtonClick applies the same check to an image that is already selected.
        editModel.videoListener = { onVideoButtonClick() }
        editModel.topicListener = {
            RichTopicActivity.navigate(true) { topic -> rich.insertTopic(topic) }
        }
        // Request code 2 links this launch to the check in onActivityResult.
        editModel.remindListener = { RichRemindActivity.startForResult(this, 2) }
        add_tag.setOnClickListener {
            // The picked tags are shown and also saved to the draft.
            AddTagActivity.navigate(this, editModel.getTags()) { data ->
                editModel.showAddTags(data)
                editModel.saveEditTag()
            }
        }
        // Each media add or removal is saved to the draft before the matching toolbar icon is
        // swapped.
        editModel.isVideoOrImageListener = { isImage, isAdd ->
            if (isImage) {
                editModel.saveEditImages()
                updateMediaIcons(true, isAdd)
            } else {
                editModel.saveEditVideo()
                updateMediaIcons(false, isAdd)
            }
        }
    }

    fun updateMediaIcons(isImage: Boolean, isAdd: Boolean) {
        if (isImage) {
            // When isAdd is true, the selected icon is shown; otherwise the selector drawable is
            // restored.
            image_iv.setImageDrawable(resources.getDrawable(if (isAdd) {
                R.drawable.icon_user_rich_image_select
            } else {
                R.drawable.select_user_rich_image
            }))
        } else {
            video_iv.setImageDrawable(resources.getDrawable(if (isAdd) {
                R.drawable.icon_user_rich_video_select
            } else {
                R.drawable.select_user_rich_video
            }))
        }
    }

    /**
     * 根据内容长度或指定的值更新提交按钮的颜色和可提交状态
     */
    fun updateSubmitColor(specified: Boolean? = null) {
        // With specified null, the state follows the text. Empty text is disabled, and with no
        // limit (-1) any non-empty text is enabled. With a limit of 140, a text of 141 characters
        // is disabled and a text of 140 is enabled. A non-null value forces the state regardless
        // of the text.
        val colorInt = if (specified == null) {
            if (rich.text != null && rich.text.length != 0) {
                if (maxLength == -1) {
                    canSubmit = true
                    resources.getColor(R.color.blue_user_027aff)
                } else {
                    if (maxLength == -1) {
                        canSubmit = false
                        resources.getColor(R.color.gray_user_c3c5cc)
                    } else if (rich.text.length > maxLength) {
                        canSubmit = false
                        resources.getColor(R.color.gray_user_c3c5cc)
                    } else {
                        canSubmit = true
                        resources.getColor(R.color.blue_user_027aff)
                    }
                }
            } else {
                canSubmit = false
                resources.getColor(R.color.gray_user_c3c5cc)
            }
        } else {
            if (specified) {
                canSubmit = true
                resources.getColor(R.color.blue_user_027aff)
            } else {
                canSubmit = false
                resources.getColor(R.color.gray_user_c3c5cc)
            }
        }
        submitBt.setTextColor(colorInt)
    }

    // 暂无处理
    private fun afterVideoRemoved() {
    }

    // 暂无处理
    private fun afterImageRemoved() {
    }

    private fun onVideoButtonClick() {
        if (editModel.isImage.get()) {
            ConfirmDialog3(this, "是否取消上传已选择的图片", "是", "取消", object : ConfirmListener {
                override fun onSure() {
                    editModel.removeImage()
                    afterImageRemoved()
                }

                override fun onCancel() {
                }
            }).show()
        } else {
            afterImageRemoved()
        }
    }

    override fun onBackPressed() {
        //是否在上传阶段
        if (editModel.progress.get() in 0 until 100) {
            // Resetting progress to -1 leaves the uploading state and enables submit again. The
            // editor stays open.
            editModel.progress.set(-1)
            updateSubmitColor(true)
        } else {
            // When the editor was opened from a draft, it exits with no dialog.
            if (draftEntity == null) {
                // A non-empty draft brings up the save prompt. An empty draft is removed before
                // leaving.
                if (!editModel.draftEditEntity.isEmptyEntity()) {
                    //保存到草稿箱,如果已经有在编辑的就不要保存到草稿箱
                    if (isFinishing) return
                    val saveDraftDialog = SaveDraftDialog(this, "是否保存到草稿箱?", "保存草稿", "不保存",
                            object : ConfirmListener {
                                override fun onCancel() {
                                    // Choosing not to save deletes the draft and exits with
                                    // normalExit false, so setNormalExit is skipped.
                                    editModel.draftEditEntity.removeEntity()
                                    exitEditor(false)
                                }

                                override fun onSure() {
                                    Toast.makeText(this@ShortEditActivity, "保存成功", Toast.LENGTH_SHORT).show()
                                    // Saving makes no extra write here; the draft built by the
                                    // save calls during editing is left in place.
                                    exitEditor()
                                }
                            })
                    saveDraftDialog.show()
                } else {
                    editModel.draftEditEntity.removeEntity()
                    exitEditor()
                }
            } else {
                exitEditor()
            }
        }
    }

    // Clears every companion field, so a later open starts clean and the closed activity's
    // callbacks are released, then finishes.
    fun exitEditor(normalExit: Boolean = true) {
        if (normalExit) editModel.setNormalExit()
        presetText = null
        exitCallback = null
        updateCallback = null
        draftEntity = null
        finish()
    }

    /**
     * 意外退出后恢复时调用
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        /**
         * 只有意外退出时会调用方法,这里就直接清空掉事件监听,下一次进来的时候UI会监听不到
         */
        exitEditor(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2: the @mention picker; without a pick a typed '@' is put back
        if (requestCode == 2) rich.insertRemind(data?.getStringExtra("keyword"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
