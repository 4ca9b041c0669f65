/*
 * Hosts the long-article editor: it fills a title field and a rich content field either from a
 * stored draft or from intent extras, and keeps the draft entity updated as the user types.
 * Pickers for images and videos return through onActivityResultCallback and hand file paths to
 * LongEditModel for upload. The toolbar publish action validates input and calls the caller's
 * publish callback. Callers must go through Navigator.open, which stores the draft and callbacks
 * in companion fields that initData later reads, so only one editor's state is held at a time.
 */
package com.quanora.user.richtext.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.model.entity.impl.VideoMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.onTextChanged
import com.quanora.common.extend.setEditable
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.user.R
import com.quanora.user.databinding.LongEditBinding
import com.quanora.user.richtext.dialog.LinkInsertDialog
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.model.LongEditModel
import com.quanora.user.richtext.model.ShortEditModel
import com.quanora.user.richtext.parser.RichContentConverter
import kotlinx.android.synthetic.main.activity_long_edit.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

/**
 * 长篇文章编辑器
 */
@Route(path = "/user/long_edit")
class LongEditActivity : SafeActivity() {

    /**
     * Read lazily from the extras that Navigator.open puts on the route; they are used only when
     * no draft was passed in.
     */
    private val title by lazy {
        intent.getStringExtra("title")
    }
    private val content by lazy {
        intent.getStringExtra("content")
    }

    private val topics by lazy {
        intent.getStringArrayListExtra("topics")
    }

    lateinit var binding: LongEditBinding

    /**
     * Written only by validateInput and read right after it by the publish action.
     */
    private var valid: Boolean = false

    private val model = LongEditModel(this)

    /**
     * Starts at construction, so a publish tap within the first 3000 ms after the screen opens is
     * ignored.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * The binding must exist before setupToolbar, because setupToolbar fills the model that the
     * layout is bound to.
     */
    override fun initData(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_long_edit)
        binding.model = model
        setupToolbar()
        bindListeners()

    }

    private fun setupToolbar() {
        with(toolsBarManager) {
            setup()
            setTitle("发帖")
            setRightAction("发布",R.color.evkColorSecondary, object: ToolbarActionListener{
                override fun onAction(view: View) {
                    validateInput()
                    if (valid) {
                        val ms = System.currentTimeMillis() - startTime
                        // Debounce: startTime is reset only when a tap gets past this check, so a
                        // second tap 1500 ms after an accepted one does nothing.
                        if (ms > 3000) {
                            startTime = System.currentTimeMillis()
                            // Editing stays disabled after the publish callback fires; it is
                            // enabled again only on the uploading branch below.
                            article_content.setEditable(false)
                            if (!article_content.isUploading()) {
                                // draftEntity is non-null here because setupToolbar either reuses
                                // the passed draft or creates and saves a new one before any tap
                                // can happen.
                                onPublishCallback?.invoke(true, draftEntity!!.id, null, model)
                            } else {
                                article_content.setEditable(true)
                                Toast.makeText(this@LongEditActivity, "当前有文件正在上传不能发布", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            })
        }
        article_content.bindViews(topic_iv, remind_iv, false)
        article_content.bindFontSizeButtons(h1_iv, h2_iv, h3_iv, h4_iv, null, null)
        /**
         * 判断草稿箱是否存在文章
         */
        if (draftEntity != null) {
            draftEntity!!.changeCrashExit(false)
            model.initTitle = draftEntity!!.longTitle
            // The callback receives a null map once, with the finished text to set. Otherwise the
            // map describes one embedded item: for example, start 5, end 6 with a drawable
            // replaces that range with a media span, and with no drawable it deletes the range.
            // Bad map entries are ignored by the empty catch.
            RichContentConverter.parse(this, draftEntity!!.longContent ?: "") { ss, mu ->
                try {
                    mu?.let {
                        val start = it["start"] as Int
                        val end = it["end"] as Int
                        val drawable = it["drawable"] as? Drawable
                        drawable?.let { d ->
                            val type = it["type"] as String
                            val span = RichContentConverter.createSpan(article_content, type, d, it)
                            ss.replace(start, end, span)
                        } ?: ss.replace(start, end, "")
                    } ?: article_content.setText(ss)
                } catch (e: Exception) {
                }
            }
            draftEntity!!.longTopics?.let {
                model.topics = it
            }
        } else {// 新文章
            //初始化草稿
            draftEntity = DraftEditEntity(false)
            // A new draft is seeded from the intent extras and saved at once, so the text
            // listeners always have an entity to update.
            draftEntity!!.longTitle = title
            draftEntity!!.longContent = content
            draftEntity!!.longTopics = topics
            DraftManager.save(draftEntity!!)
            model.initTitle = title
            model.initContent = content
            model.topics = topics
        }
        // Reports to the caller that the model is ready; it fires for both the draft path and the
        // new-article path.
        onFinishCallback?.invoke(true, null, model)
    }

    /**
     * 设置点击事件
     */
    private fun bindListeners() {
        // Empty text is skipped, so clearing a field leaves the last non-empty value in the draft.
        article_title.onTextChanged { s, start, before, count ->
            if (!TextUtils.isEmpty(article_title.text)) {
                draftEntity!!.changeLongTitle(article_title.text.toString())
            }
        }
        article_content.onTextChanged { s, start, before, counts ->
            if (!TextUtils.isEmpty(article_content.text)) {
                // The content is stored as HTML produced by RichContentConverter, not as plain
                // text.
                draftEntity!!.changeLongContent(RichContentConverter.toHtml(
                        article_content.text, !draftEntity!!.isCrashExit))
            }
        }
        // Drives the model's showBar flag from focus, so the formatting bar is visible only while
        // the content field is focused.
        article_content.setOnFocusChangeListener { _, hasFocus ->
            model.showBar.set(hasFocus)
        }
        // Both pickers refuse to open during an upload, so only one upload is started at a time
        // from this screen.
        model.imageListener = snack@ {
            if (article_content.isUploading()) {
                Toast.makeText(this, "当前有文件正在上传不能添加", Toast.LENGTH_SHORT).show()
                return@snack
            }
            openImagePicker()
        }
        model.videoListener = videoListener@ {
            if (article_content.isUploading()) {
                Toast.makeText(this, "当前有文件正在上传不能添加", Toast.LENGTH_SHORT).show()
                return@videoListener
            }
            openVideoPicker()
        }
        model.linkListener = {
            with(LinkInsertDialog(this, ({ title: String, url: String ->
                var host = url
                if (!host.startsWith("http://") && !host.startsWith("https://")) {
                    host = "http://$host";
                }
                article_content.insertUrl(title, host)
            }))) {
                show()
            }
        }
        model.topicListener = {
        }
        model.remindListener = {
            article_content.insertRemind("@")
        }
        quote_iv.setOnClickListener {
            article_content.setQuote()
        }
        // Letting the scroll view take focus first means a touch outside the fields moves focus
        // there, which clears content focus and hides the bar.
        scroll.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scroll.isFocusable = true
        scroll.isFocusableInTouchMode = true
        scroll.setOnTouchListener { view, _ ->
            view.requestFocusFromTouch()
            // Returning false leaves the touch unconsumed, so scrolling still works.
            false
        }
    }



    /**
     * 唤起图片选择器
     */
    private fun openImagePicker() {
        // Request code 0 is routed to the upload branch in onActivityResultCallback; video uses 1
        // in the same way.
        Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG))
                .withIntent(this, BoxingActivity::class.java)
                .start(this, 0)
    }

    /**
     * 唤起视频选择器
     */
    private fun openVideoPicker() {
        Boxing.of(BoxingConfig(BoxingConfig.Mode.VIDEO))
                .withIntent(this, BoxingActivity::class.java)
                .start(this, 1)
    }


    private fun validateInput() {
        if (TextUtils.isEmpty(article_title.text)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show()
            valid = false
        } else {
            if (TextUtils.isEmpty(article_content.text)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
                valid = false
            } else {
                valid = true
            }
        }
    }

    override fun onBackPressed() {
        if (draftEntity != null) {
            // An empty model discards the draft without asking. Otherwise "save" only closes the
            // screen, keeping what the text listeners have already written into the draft, while
            // "no" removes it.
            if (model.isEmpty()) {
                draftEntity!!.removeEntity()
                finish()
                return
            }
            alert("是否保存到草稿箱") {
                positiveButton("保存草稿") {
                    toast("保存成功")
                    finish()
                }
                negativeButton(android.R.string.no) {
                    draftEntity!!.removeEntity()
                    finish()
                }
            }.show()
        } else {
            finish()
        }
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            0, 1 -> {
                // Boxing.getResult can give null or an empty list, for example when the picker is
                // cancelled; both cases return with no upload.
                val medias: ArrayList<BaseMedia>? = Boxing.getResult(intent)
                if (medias == null || medias.isEmpty()) {
                    return
                }
                medias.forEach {
                    if (it is ImageMedia) {
                        model.uploadImage(it.path)
                    } else if (it is VideoMedia) {
                        model.uploadVideo(it.path)
                    }
                }
            }
            // A result carrying a "keyword" extra is inserted as a mention.
            2 -> {
                if (intent != null && intent.hasExtra("keyword")) {
                    article_content.insertRemind(intent.getStringExtra("keyword"))
                }
            }
        }
    }

    /**
     * 启动方式,导航
     */

    companion object Navigator {

        /**
         * These fields are static, so a later open call replaces the state of any earlier editor.
         */
        private var draftEntity: DraftEditEntity? = null
        private var onFinishCallback: ((success: Boolean, shortEditModel: ShortEditModel?, longEditModel: LongEditModel?) -> Unit)? = null
        private var onPublishCallback: ((success: Boolean, id: Long?, shortEditModel: ShortEditModel?, longEditModel: LongEditModel?) -> Unit)? = null

        fun open(topics: Array<String>?, title: String?, content: String?, draftEditEntity: DraftEditEntity? = null,
                 onFinish: ((success: Boolean, shortEditModel: ShortEditModel?, longEditModel: LongEditModel?) -> Unit)? = null,
                 onPublish: ((success: Boolean, id: Long?, shortEditModel: ShortEditModel?, longEditModel: LongEditModel?) -> Unit)? = null) {
            // The topics array is copied into an ArrayList because the route extra is a string
            // ArrayList; null topics add no extra.
            with(ARouter.getInstance().build("/user/long_edit")) {
                topics?.let {
                    withStringArrayList("topics", it.toCollection(ArrayList()))
                }
                withString("title", title)
                withString("content", content)
                navigation()
            }
            // These assignments come after navigation(), but the launched activity's initData,
            // which reads them, runs only after this method returns.
            onPublishCallback = onPublish
            onFinishCallback = onFinish
            draftEntity = draftEditEntity
        }
    }
}
