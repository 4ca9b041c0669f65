/*
 * Shows one topic page, identified by a topic id or a topic name taken from the launching intent;
 * the activity finishes at once if both are empty. initData binds a lazily built TopicModel to the
 * layout and asks it for the topic. onTopicLoaded receives the loaded TopicEntity. It then stores
 * that entity's id and name, loads a blurred header image, builds two pages (topic content and a
 * works list fetched from the router), and wires the pager, tabs, collapsing title and edit button
 * in that order. applyStatusBar shows a dialog that cannot be dismissed, offering either a reload
 * with the same id and name or closing the screen.
 */
package com.quanora.find.topic.activity

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.extend.loadImage
import com.quanora.common.extend.onPageSelected
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.databinding.ActivityTopicBinding
import com.quanora.find.topic.entity.TopicEntity
import com.quanora.find.topic.fragment.TopicContentFragment
import com.quanora.find.topic.listener.AppBarStateListener
import com.quanora.find.topic.model.TopicModel
import com.quanora.user.richtext.parser.CountFormatter
import com.quanora.user.richtext.parser.RichTextEditor
import com.quanora.user.richtext.parser.TopicTextFormatter
import kotlinx.android.synthetic.main.activity_topic.*

@Route(path = "/find/topicActivity")
class TopicActivity : SafeActivity() {

    // Filled from the "topicId" extra, with null turned into "" by readIntentExtras, and later
    // replaced by the id of the loaded topic.
    @JvmField
    @Autowired(name = "topicId")
    var topicId: String? = ""
    @JvmField
    @Autowired(name = "topicName")
    var topicName: String? = ""

    lateinit var binding: ActivityTopicBinding


    // Read from the "randId" extra, defaulting to 0 when the extra is absent.
    @JvmField
    @Autowired(name = "randId")
    var randId: Int? = 0

    @JvmField
    @Autowired(name = "logType")
    var logType = 0

    // addFragments appends to this list, so it grows by two entries on every onTopicLoaded call;
    // the pager adapter reads it live.
    private val fragmentsLazy: MutableList<SafeFragment> by lazy {
        mutableListOf<SafeFragment>()
    }
    // Built on first access, which happens in initData when it is bound to the layout, so the
    // model is created after the extras are validated.
    private val modelLazy: TopicModel by lazy {
        TopicModel(this)
    }

    val model: TopicModel
        get() = modelLazy

    private val fragments: MutableList<SafeFragment>
        get() = fragmentsLazy

    companion object {}

    // Extras are checked before the layout is inflated, so an invalid launch finishes without
    // building any views; the model is bound before loading starts so the layout can observe its
    // data.
    override fun initData(bundle: Bundle?) {
        if (!readIntentExtras()) {
            finish()
            return
        }
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_topic) as ActivityTopicBinding
        binding.setVariable(BR.model, model)
        initToolbar()
        loadTopicData()
    }

    // Returns false only when both values are empty; either one alone is enough. For example, a
    // launch with topicName "abc" and no topicId proceeds, and loadTopicData then passes an empty
    // id together with that name.
    private fun readIntentExtras(): Boolean {
        topicId = intent.getStringExtra("topicId") ?: ""
        topicName = intent.getStringExtra("topicName") ?: ""
        logType = intent.getIntExtra("logType", 0)
        randId = intent.getIntExtra("randId", 0)
        if (TextUtils.isEmpty(topicId) && TextUtils.isEmpty(topicName)) {
            return false
        }
        return true
    }

    private fun initToolbar() {
        toolsBarManager.setup()
    }

    // Runs after onTopicLoaded has replaced topicId with the loaded id, so a topic opened by name
    // alone still hands a real id to both pages; the second page is created by router path and
    // cast to SafeFragment.
    private fun addFragments() {
        val topicContentFragment = (TopicContentFragment.newInstance(topicId!!, false) as SafeFragment).apply { title = "帖子" }
        fragments.add(topicContentFragment)
        val workFragment = (
            ARouter.getInstance().build("/centre/topic_work_list").withString("topicId", topicId!!).navigation() as SafeFragment
        ).apply { title = "作品" }
        fragments.add(workFragment)
    }

    private fun setupViewPager() {
        viewpage.adapter = (object : FragmentPagerAdapter(supportFragmentManager) {

            fun getFragmentAt(position: Int): SafeFragment {
                return fragments[position]
            }

            override fun getItem(position: Int): Fragment {
                return getFragmentAt(position)
            }

            override fun getPageTitle(position: Int): CharSequence = getTitleAt(position)

            fun getTitleAt(position: Int): String {
                return fragments[position].title
            }

            override fun getCount(): Int {
                return fragments.size
            }
        })
        // With two pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // either fragment.
        viewpage.offscreenPageLimit = fragments.size
        viewpage.onPageSelected {
            // The edit button is hidden on the second (works) page
            if (it == 1) {
                edit_iv.visibility = View.INVISIBLE
            } else {
                edit_iv.visibility = View.VISIBLE
            }
        }
        // Tab labels come from getPageTitle, which is the title assigned to each fragment in
        // addFragments.
        tablayout.setupWithViewPager(viewpage)
        // The toolbar title stays blank while the header is fully expanded and shows the topic
        // name only once the header has started collapsing.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State) {
                when (state) {
                    AppBarStateListener.State.EXPANDED -> {
                        toolsBarManager.setTitle("")
                    }
                    else -> {
                        val topicInfo = model.curData?.topic
                        toolsBarManager.setTitle(if (TextUtils.isEmpty(topicInfo).not()) {
                            // The topic name is wrapped by TopicTextFormatter with "#" as both the
                            // opening and the closing marker.
                            TopicTextFormatter.wrap(topicInfo!!, "#", "#")
                        } else {
                            ""
                        })
                    }
                }
            }
        })
    }

    // Uses whatever id and name are current, so a retry from the dialog repeats the same request.
    private fun loadTopicData() {
        model.getTopicData(topicId, topicName)
    }

    fun onTopicLoaded(curData: TopicEntity) {
        topicId = curData.topicId
        topicName= curData.topic
        // An empty imageUrl falls back to a fixed default image; the Glide blur runs with radius
        // 20 and sampling 2 in both cases.
        iv_background.loadImage(
                if (TextUtils.isEmpty(curData.imageUrl).not())
                    curData.imageUrl
                else "http://oss.example/png/201807/02/153051458781512484904.png",
                placeHolder = R.drawable.icon_topic_default,
                transformation = jp.wasabeef.glide.transformations.BlurTransformation(20, 2))
        addFragments()
        setupViewPager()
        setupEditButton()
    }

    // cancelable(false) blocks the back key and outside taps, so the user must choose either to
    // retry the load or to finish the activity.
    fun applyStatusBar() {
        dialogManager.show(MaterialDialog.Builder(this)
                .title("提示")
                .content("获取数据失败,请重试")
                .positiveText("确定").onPositive(MaterialDialog.SingleButtonCallback { _, _ -> loadTopicData() })
                .negativeText("取消")
                .onNegative(MaterialDialog.SingleButtonCallback { _, _ -> finish() })
                .cancelable(false)
                .build())
    }

    private fun setupEditButton() {
        edit_iv.setOnClickListener({
            // Opens the editor with the loaded topic name as its single array element.
            RichTextEditor.open(this, arrayOf(model.curData?.topic!!))
        })
    }
}
