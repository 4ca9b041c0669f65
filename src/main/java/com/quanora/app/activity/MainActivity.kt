package com.quanora.app.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.afollestad.materialdialogs.MaterialDialog
import com.eagle.mixsdk.sdk.did.DeviceIdProvider
import com.huawei.android.hms.agent.HMSAgent
import com.pawegio.kandroid.runDelayed
import com.pawegio.kandroid.runDelayedOnUiThread
import com.quanora.app.R
import com.quanora.app.databinding.ActivityMainBinding
import com.quanora.app.databinding.DialogForceUpdateBinding
import com.quanora.app.model.MainModel
import com.quanora.centre.activity.content.HomeWorkFragment
import com.quanora.centre.fragment.CentreFragment
import com.quanora.common.activity.AppManager
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.ItemBindingBuilder
import com.quanora.common.extend.onPageSelected
import com.quanora.common.util.FileIntents
import com.quanora.common.util.GsonUtils
import com.quanora.common.util.PlatformChecker
import com.quanora.find.applicaiton.FindExtraInfo
import com.quanora.find.fragment.TopicOmnRankFragment
import com.quanora.find.service.TopicApiService
import com.quanora.home.entity.TopicInfo
import com.quanora.user.application.AppPermissions
import com.quanora.user.event.CategoryChangeEvent
import com.quanora.user.event.ChatRefreshEvent
import com.quanora.user.event.MessageEvent
import com.quanora.user.helper.SessionHelper
import com.quanora.user.info.ExtraInfo
import com.quanora.user.info.InfoLimits
import com.quanora.user.info.MessageType
import com.quanora.user.jshare.ShareManager
import com.quanora.user.message.MessageCode
import com.quanora.user.network.JsonListCallback
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.richtext.parser.RichTextEditor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import okhttp3.ResponseBody
import retrofit2.Call

@Route(path = "/app/main_activity")
class MainActivity : SafeActivity() {

    @JvmField
    @Autowired(name = "arg_main_tab_idx")
    var tabIndex: Int = 0

    private lateinit var binding: ActivityMainBinding

    private val model by lazy {
        MainModel()
    }

    private val fragments by lazy {
        mutableListOf<Fragment>()
    }

    private var exitPending = false

    override fun initData(savedInstanceState: Bundle?) {
        // The content view must be set first, because the pager lookups in initViewPager and
        // bindPageChange depend on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The model is assigned before initViewPager, because selectTab writes model.select.
        binding.model = model
        initViewPager()
        bindPageChange()
        unregisterNetworkReceiver()



        //初始化分享api
        ShareManager.init(this)
        if (PlatformChecker.isHms()) HMSAgent.checkUpdate(this)

        //检测是否存在草稿
        checkDraftRecovery()

        //请求管理的话题列表并缓存到本地
        TopicApiService.create().getManagedTopics(ItemBindingBuilder.toRequestBody(HashMap())).enqueue(object : JsonListCallback<TopicInfo>(TopicInfo::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<TopicInfo>?) {
                // A null or empty result stores an empty string, replacing any earlier cached
                // list.
                if(null == list || list.isEmpty()) FindExtraInfo.saveLastTopicManagedCacheCache("")
                else FindExtraInfo.saveLastTopicManagedCacheCache(GsonUtils.toJson(list))
            }
        })

        runDelayedOnUiThread(1000) {
            registerNetworkReceiver()
        }
    }

    override fun onStartCallback() {
        runDelayedOnUiThread(200) {
            applyStatusBar()
        }
    }


    /**
     * setIntent must come before inject, or ARouter would read tabIndex from the intent the
     * activity was first started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        ARouter.getInstance().inject(this)
        selectTab(tabIndex)
    }

    //展示我的知识库
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKnowledgeEvent(event: CategoryChangeEvent) {
        // Only type 0 with a positive category is handled. The repost below uses type 1, so this
        // handler ignores its own event instead of looping.
        if (event.type == 0 && event.categoryId.toInt() > 0) {
            if (findViewById<ViewPager>(R.id.pager) != null) {
                val vp = findViewById<ViewPager>(R.id.pager)
                // Page 1 is HomeWorkFragment, following the order in initViewPager.
                vp.currentItem = 1
                runDelayed(100) {
                    EventBus.getDefault().post(CategoryChangeEvent(event.categoryId, 1))
                }
            }
        }
    }

    /**
     * 监测是否有第三方唤醒启动
     */
    private fun applyStatusBar() {
        // A pending external route is handled once, then cleared so a later onStartCallback does
        // not route again.
        if (!TextUtils.isEmpty(ExtraInfo.thirdPartyWaitingRouter)) {
            val router = Uri.parse(ExtraInfo.thirdPartyWaitingRouter)
            ExternalRouter.route(this, router)
            ExtraInfo.thirdPartyWaitingRouter = ""
            Log.d("vincent", "check third party call")
        }
    }

    /**
     * 检查版本升级
     */
    private fun registerNetworkReceiver() {
        model.checkAppVersion { version ->
            if (null != version) {
                // A forceUpdate of 0 gives a dismissible alert. Any other value shows a
                // non-cancelable dialog.
                if (0 == version.forceUpdate) {
                    alert(version.mark, "版本更新：" + version.version) {
                        negativeButton("以后再说") {
                            it.cancel()
                        }
                        positiveButton("立即更新") {
                            val intent = FileIntents.downloadIntent(version.downloadUrl)
                            startActivity(intent)
                        }
                    }.show()
                } else {
                    val dialogBinding = DataBindingUtil.inflate<DialogForceUpdateBinding>(LayoutInflater.from(this), R.layout.dialog_force_update, null, false)
                    val dialogBuilder = MaterialDialog.Builder(this).cancelable(false)
                    val dialog = dialogBuilder.customView(dialogBinding.root, false).build()

                    // A transparent window background lets only the custom view's own background
                    // show.
                    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialogBinding.description.setText(version.mark)
                    // The update button does not dismiss the dialog, so a forced update leaves the
                    // dialog in place.
                    dialogBinding.updateButton.setOnClickListener { view: View? ->
                        val intent = FileIntents.downloadIntent(version.downloadUrl)
                        startActivity(intent)
                    }
                    dialog?.show()
                }
            }

        }
    }

    /**
     * 已授权时上报设备id，并获取未读消息数
     */
    private fun unregisterNetworkReceiver() {
        // The device id is reported only when every required permission is granted. The unread
        // count is requested either way.
        if (EasyPermissions.hasPermissions(this, *AppPermissions.requiredPermissions())) {
           val deviceId =  DeviceIdProvider.getDeviceId(this)
            // An empty id is never sent.
            if(!TextUtils.isEmpty(deviceId)){
                model.saveDevice(deviceId)
            }
        }
        model.getUnReadCount()
    }

    private fun initViewPager() {
        // List order fixes the tab indices 0, 1 and 2 used by onClick, tabIndex and model.select.
        fragments.add(TopicOmnRankFragment())
        fragments.add(HomeWorkFragment())
        fragments.add(CentreFragment())
        val vp = findViewById<ViewPager>(R.id.pager)
        vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the same instances every time, so the list stays the single owner of the
                // page fragments.
                return fragments[position]
            }
        }
        // Keeps all three pages alive, so switching tabs never recreates a fragment.
        vp.offscreenPageLimit = fragments.size
        selectTab(tabIndex)
    }

    private fun bindPageChange() {
        val vp = findViewById<ViewPager>(R.id.pager)

        vp.onPageSelected { position ->
            model.select.set(position)
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.topic_rb -> selectTab(0)
            R.id.opera_rb -> selectTab(1)
            R.id.my_rb -> selectTab(2)
        }
    }

    private fun selectTab(tab: Int) {
        model.select.set(tab)
        val vp = findViewById<ViewPager>(R.id.pager)
        vp.currentItem = tab
    }

    private fun exitApp() {
        SessionHelper.clearSession(this)
        AppManager.finishAll()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press while exitPending is set clears the session and finishes every
            // activity. The first press only shows a hint and sets the flag.
            if (exitPending == true) {
                exitApp()
            } else {
                val toast = Toast.makeText(this, R.string.string_app_next_exit, Toast.LENGTH_SHORT)
                toast.show()
                exitPending = true
                runDelayedOnUiThread(1000) {
                    // Re-arms the hint, so the next press starts over.
                    exitPending = false
                }
            }
            // Consuming the back key stops the default finish of this activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        val type = event.type
        if (type == MessageCode.Code.notifyCode) {
            InfoLimits.update(MessageType.NOTIFY, event.count, true)
        } else if (type == MessageCode.Code.forwardCode) {
            InfoLimits.update(MessageType.FORWARD, event.count, true)
        } else if (type == MessageCode.Code.remindCode1 || type == MessageCode.Code.remindCode2 || type == MessageCode.Code.remindCode3) {
            InfoLimits.update(MessageType.REMIND, event.count, true)
        } else if (type == MessageCode.Code.commentCode1 || type == MessageCode.Code.commentCode2) {
            InfoLimits.update(MessageType.COMMENT, event.count, true)
        } else if (type == MessageCode.Code.praiseCode1 || type == MessageCode.Code.praiseCode2 || type == MessageCode.Code.praiseCode3) {
            InfoLimits.update(MessageType.PRAISE, event.count, true)
            if (type == MessageCode.Code.praiseCode2) model.showCentreDot.set(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgChatEvent(event: ChatRefreshEvent) {
        // Counts of zero or less are ignored.
        if (event.count > 0) {
            InfoLimits.update(MessageType.LETTER, event.count, false)
        }
    }

    private fun checkDraftRecovery() {
        val lastDraft = DraftManager.latest()
        lastDraft?.let {
            // Only drafts flagged as crash exits prompt. "No" clears the flag and keeps editTime.
            if (lastDraft.isCrashExit) {
                alert("检测到你在编辑中异常退出，是否继续编辑", "提示") {
                    negativeButton(android.R.string.no) {
                        lastDraft.changeCrashExit(false, lastDraft.editTime)
                    }
                    positiveButton("继续编辑") {
                        openDraft(lastDraft)
                    }
                }.show()
            }
        }
    }

    private fun openDraft(entity: DraftEditEntity) {
        // Short drafts are not reopened from here.
        if (!entity.isShort) {
            RichTextEditor.open(this, null, null, null, entity)
        }
    }
}
