/*
 * Backs the header item of a detail list. When the adapter binds the item, it keeps the binding,
 * runs the caller's init lambda, and attaches a horizontal recommendation list if one was supplied
 * first. It renders up to three tags into a LinearLayout that is handed over later through
 * bindTagLinear. It also sends a share to the platform picked by the clicked view's id, using a
 * ShareInfo set earlier, and toggles following a user optimistically, undoing the toggle on
 * failure. context is lateinit and is read during binding, so onBindModelContext has to have run
 * before onBindViewHolder.
 */
package com.quanora.home.model.item

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ViewDataBinding
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.app.AppContextHolder
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.toRequestBody
import com.quanora.common.model.ObservableModel
import com.quanora.common.util.Logger
import com.quanora.common.util.UrlHelper
import com.quanora.home.R
import com.quanora.home.entity.DetailEntity
import com.quanora.home.entity.Tag
import com.quanora.home.model.include.HtmlType
import com.quanora.home.service.HomeItemService
import com.quanora.home.widget.ReCommendAdapter
import com.quanora.user.activity.SimpleWebActivity
import com.quanora.user.jshare.ShareManager
import com.quanora.user.jshare.model.ShareInfo
import com.quanora.user.login.commond.entity.ItemEntity
import com.quanora.user.network.JsonCallback2
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.utils.TextHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Detail页面Adapter Item Model的基类
 *
 */
open class DetailHeadModel(private val activity: BaseActivity, private val init: (DetailHeadModel) -> Unit) : ObservableModel(), UniversalAdapter.ItemEventListener {

    lateinit var context: Context
    /**
     * Looked up from the binding root on every access, so it is only usable after onBindViewHolder
     * has stored binding.
     */
    private val recyclerview: RecyclerView
        get() = binding.root.findViewById(R.id.recyclerview) as RecyclerView
    /**
     * Starts empty, so initRecyclerview does nothing until addRecommendList supplies a non-empty
     * list.
     */
    private var dataList: List<ItemEntity>? = ArrayList()
    /**
     * Built once on first access, with whatever list dataList holds at that moment; a later
     * addRecommendList does not reach an adapter that already exists.
     */
    private val adapter by lazy {
        ReCommendAdapter(dataList!!, context)
    }
    lateinit var binding: ViewDataBinding
    private val service by lazy {
        HomeItemService.create()
    }
    val nick = ObservableField<String>("")
    val pub = ObservableField<String>("")
    val attention = ObservableBoolean(false)
    val attentionOpen = ObservableBoolean(true)
    /**
     * Called by setAttentionUser on success, so setListeren must have been called before a follow
     * request completes, or the lateinit access throws.
     */
    lateinit var mListen: (Boolean) -> Unit

    override fun onItemAttachedWindow(attach: Boolean, holder: UniversalAdapter.ViewHolder, iModel: UniversalAdapter.MultiItemModel<*>) {
        super.onItemAttachedWindow(attach, holder, iModel)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, isScrollingX: Boolean) {
        super.onScrollStateChanged(recyclerView, newState, isScrollingX)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    /**
     * Runs on every bind. init comes first so it can supply the recommendation list, tags and
     * share data before the recycler is set up.
     */
    override fun onBindViewHolder(adapterPosition: Int, binding: ViewDataBinding, iModel: UniversalAdapter.MultiItemModel<*>): Boolean {
        this.binding = binding
        init.invoke(this)
        initRecyclerview()
        initThirdShare()
        return super.onBindViewHolder(adapterPosition, binding, iModel)
    }

    override fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, iModel: UniversalAdapter.MultiItemModel<*>) {
        context = recyclerView.context
    }

    private fun initRecyclerview() {
        if (dataList != null) {
            // The adapter == null check means a view that is bound again keeps its first layout
            // manager and adapter instead of getting new ones.
            if (dataList?.size!! > 0 && recyclerview.adapter == null) {
                val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                recyclerview.layoutManager = manager
                recyclerview.adapter = adapter
            }
        }
    }

    /**
     * Only swaps the reference, so it must be called before the first bind that reaches the lazy
     * adapter.
     */
    fun addRecommendList(list: List<ItemEntity>) {
        dataList = list
    }

    /**
     * A null or empty list hides linear. Otherwise linear is cleared and shown, and only the first
     * three tags get views: with five tags, indexes 0, 1 and 2 are added. Each click passes that
     * tag's index to tagsClick.
     */
    fun addItemTags(list: List<Tag>?,tagsClick: ((Int) -> Unit)? = null ,linear: LinearLayout? = null) {
        if (list != null && !list.isEmpty()) {
            linear?.removeAllViews()
            linear?.visibility = View.VISIBLE
            for (index in 0..list.size - 1) {
                if(index<3) {
                    val view = LayoutInflater.from(linear?.context).inflate(R.layout.layout_home_item_tag, null)
                    val textView = view.findViewById(R.id.tv_tag) as TextView
                    textView.text = list[index].name
                    textView.setOnClickListener {
                        tagsClick?.invoke(index)
                    }
                    (textView.parent as ViewGroup).removeAllViews()
                    linear?.addView(textView)
                }
            }
        }else{
            linear?.visibility = View.GONE
        }
    }
    /**
     * Holds a pending tag render until a LinearLayout becomes available.
     */
    private var tagsListener :((linear: LinearLayout) -> Unit)? = null
    /**
     * Runs the pending render against linear and does nothing if addItemTags(list) was never
     * called; it always returns an empty string.
     */
    fun bindTagLinear(linear: LinearLayout):String{
        tagsListener?.invoke(linear)
        return ""
    }
    /**
     * Defers rendering by capturing list in tagsListener, so the latest call wins when
     * bindTagLinear runs.
     */
    fun addItemTags(list: List<Tag>?) {
        tagsListener = { linear ->
            this.addItemTags(list,{
                if(list != null && list.size>0){
                    val tag = list[it]
                }
            },linear)
        }
    }

    private fun initThirdShare() {
    }

    fun onClickShare(view: View) {
        // Clicks do nothing until setShareParams has been called.
        val params = shareParams ?: return
        // Status -1 shows a failure toast with the msg field from data, 0 only logs the cancel,
        // and 1 shows a success toast.
        ShareManager.setCallback { p, status, data ->
            when (status) {
                -1 -> {
                    Toast.makeText(AppContextHolder.getContext(), "分享失败," + (data!!.getString("msg") ?: ""), Toast.LENGTH_SHORT).show()
                }
                0 -> {
                    Logger.log("share", "取消分享")
                }
                1 -> {
                    Toast.makeText(AppContextHolder.getContext(), "分享成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Each branch adds its own channel parameter to the URL and trims the text to limits for
        // that platform.
        when (view.id) {
            R.id.weixin -> {
                val title = TextHelper.truncate(params.title, 200)
                val content = TextHelper.truncate(params.content, 200)
                val url = UrlHelper.addChannel(params.url, "channel=A_02")
                ShareManager.share(title, content, url, params.image, ShareManager.SharePlatform.Wechat.platformName)
            }
            // Moments gets the title, or the content when the title is empty, as its only text and
            // no description.
            R.id.pengyouquan -> {
                val content = if (TextUtils.isEmpty(params.title)) params.content else params.title
                val title = TextHelper.truncate(content, 200)
                val url = UrlHelper.addChannel(params.url, "channel=A_03")
                ShareManager.share(title, "", url, params.image, ShareManager.SharePlatform.WechatMoments.platformName)
            }
            // Weibo receives one text made of the trimmed title or content, the URL and a fixed
            // topic tag joined by spaces, plus the image, with no separate URL argument.
            R.id.weibo -> {
                val content = (if (TextUtils.isEmpty(params.title)) params.content else params.title)
                val url = UrlHelper.addChannel(params.url, "channel=A_04")
                val topic = "【#蓝鲸论坛#】"
                val title = TextHelper.truncate(content, 200) + " " + url + " " + topic
                ShareManager.share(title, params.image, ShareManager.SharePlatform.Weibo.platformName)
            }
            R.id.qq -> {
                // QQ uses tighter limits: 30 characters for the title and 40 for the content.
                val title = TextHelper.truncate(params.title, 30)
                val content = TextHelper.truncate(params.content, 40)
                val url = UrlHelper.addChannel(params.url, "channel=A_05")
                ShareManager.share(title, content, url, params.image, ShareManager.SharePlatform.QQ.platformName)
            }
            R.id.qqkongjian -> {
                // With an empty title, the content becomes the title and the description is left
                // blank, so the text is not sent twice.
                val title1 = if (TextUtils.isEmpty(params.title)) params.content else params.title
                val content = if (TextUtils.isEmpty(params.title)) "" else params.content

                val title = TextHelper.truncate(title1, 200)
                val content1 = TextHelper.truncate(content, 200)
                val url = UrlHelper.addChannel(params.url, "channel=A_06")
                ShareManager.share(title, content1, url, params.image, ShareManager.SharePlatform.QZone.platformName)
            }
        }
    }

    open fun onClickFollow(view: View) {
    }

    /**
     * Optimistic toggle: the flag flips before the request, and optType is 1 when the new state is
     * true and 2 otherwise. For example, false becomes true and optType 1 is sent.
     */
    fun setAttentionUser(uid: Long) {
        attention.set(!attention.get())
        val map = mapOf("userId" to uid, "optType" to if (attention.get()) 1 else 2)


        service.setAttentionUserV2(map.toRequestBody())
            .enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, body: String?) {
                    // Reports the new follow state to the outside listener.
                    mListen(attention.get());
                }

                override fun onFailure(flag: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                    // Flips the flag back, restoring the value it had before the click.
                    attention.set(!attention.get())
                    Log.d("class=>DetailHeadModel", "onFailure(HomeItemModel.kt:78)" + "\n" + "操作失败");
                }
            })
    }


    fun setListeren(listen: (Boolean) -> Unit) {//提供外部更新关注状态
        mListen = listen;
    }

    var detail: DetailEntity? = null

    private var shareParams: ShareInfo? = null

    /**
     * Must be set before onClickShare, which otherwise returns at once.
     */
    fun setShareParams(shareParams: ShareInfo) {
        this.shareParams = shareParams
    }

    /**
     * Routes a tapped span by type. TOPIC opens a topic page, REMIND goes to openUser, and both
     * LINK and VIDEO open the content in a web page. Any other type is ignored.
     */
    val contentClick: (HtmlType, String) -> Unit = { type, content ->
        when (type) {
            HtmlType.TOPIC -> openTopic(content)
            HtmlType.REMIND -> openUser(content)
            HtmlType.LINK -> openUrl(content)
            HtmlType.VIDEO -> openUrl(content)
            else -> {
            }
        }
    }

    protected fun openUser(content: String) {

    }

    private fun openTopic(content: String) {
        // The content goes through TopicTextFormatter with "#" as both markers before it is sent
        // as topicName, together with a fixed logType of 3.
        ARouter.getInstance().build("/find/topicActivity")
                .withString("topicName", TopicTextFormatter.format(content, "#", "#"))
                .withInt("logType", 3)
                .navigation()
    }

    private fun openUrl(content: String) {
        // The content string is passed unchanged as the page address.
        SimpleWebActivity.openPage(content)
    }

    var userId = ""

}
