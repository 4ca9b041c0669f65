/*
 * Shows the user centre screen: a header with the current user's name, signature, avatar and
 * counts, followed by rows for works, posts, drafts, feedback, contact and version check.
 * createContentView builds the lazily created models from UserInfo and hands them to the data
 * binding, onSafeViewCreated then wires two click targets, and loadData asks CentreDataModel for
 * fresh statistics, user info and the draft count. Later changes arrive as EventBus events on the
 * main thread, and the subscribers write new values into the models' observable fields instead of
 * rebuilding them. The shared state is UserInfo, read again on every update.
 */
package com.quanora.centre.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.FragmentCentreBinding
import com.quanora.centre.activity.SettingActivity
import com.quanora.centre.activity.content.DraftsListActivity
import com.quanora.centre.activity.content.MyPublishListActivity
import com.quanora.centre.activity.content.MyWorkListActivity
import com.quanora.centre.activity.user.UserSpaceActivity
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.model.CentreDataModel
import com.quanora.centre.model.CentreModel
import com.quanora.centre.model.SettingModel
import com.quanora.common.config.ApiConfig
import com.quanora.common.base.safe.SafeFragment
import com.quanora.common.util.ClipboardUtils
import com.quanora.common.util.FileIntents
import com.quanora.common.util.Logger
import com.quanora.user.face.UserFaceModel
import com.quanora.user.event.DraftChangedEvent
import com.quanora.user.event.PostChangedEvent
import com.quanora.user.event.UserStatisticChangedEvent
import com.quanora.user.session.AccountSession
import com.quanora.user.info.UserInfo

import org.jetbrains.anko.alert
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/centre/fragment_centre")
class CentreFragment : SafeFragment() {
    /**
     * Assigned only in createContentView, so it must not be touched before that call.
     */
    private lateinit var binding: FragmentCentreBinding

    /* ViewModel */
    private val centreDataModel by lazy {
        // One instance shared by loadData, the version check and refreshDraftCount.
        CentreDataModel()
    }

    /**
     * 用户头像
     */
    private val userFaceModel by lazy {
        UserFaceModel()
    }

    /**
     * Values are copied from UserInfo on first access, during createContentView. After that, only
     * the subscribers below change the name and signature. For userGroupType 3 the signature comes
     * from message; for any other value, such as 1, it comes from profile.
     */
    private val headModel by lazy {
        CentreModel(
                UserInfo.nickname,
                if (UserInfo.userGroupType == 3) {
                    UserInfo.message
                } else {
                    UserInfo.profile
                },
                UserInfo.followingCount,
                UserInfo.followedCount,
                UserInfo.attendTopicCount,
                UserInfo.gameCount,
                UserInfo.sendContentCount
        )
    }

    private val myWorkModel by lazy {
        SettingModel().apply {
            // Shows gameCount as text, so 5 becomes "5". onUserEvent refreshes it later.
            setData(R.drawable.icon_centre_work, "我的作品", UserInfo.gameCount.toString(), true) {
                MyWorkListActivity.launch()
            }
        }
    }
    private val myPostModel by lazy {
        SettingModel().apply {
            setData(R.drawable.icon_centre_post, "我的帖子", UserInfo.sendContentCount.toString()) {
                MyPublishListActivity.launch()
            }
        }
    }
    private val myDraftModel by lazy {
        SettingModel().apply {
            // "0" is shown only until the first refreshDraftCount callback replaces it.
            setData(R.drawable.icon_centre_draft, "帖子草稿", "0") {
                DraftsListActivity.navigate()
            }
        }
    }

    private val feedbackModel by lazy {
        SettingModel().apply {
            setData(R.drawable.icon_centre_feedback, "用户反馈") {
                val activity = activity
                if (activity != null) {
                    val application = activity.application
                    // init runs on every tap, with the application, right before openFeedback.
                    AccountSession.init(application)
                    AccountSession.openFeedback()
                }
            }
        }
    }
    private val contactModel by lazy {
        SettingModel().apply {
            setData(R.drawable.icon_centre_contact, "联系我们", "QQ群：123456789", false, true) {
                val activity = activity
                if (activity != null) {
                    // Copies the same group number that the row displays.
                    ClipboardUtils.copy(activity, "123456789")
                    Toast.makeText(activity, "QQ群号码复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    private val upgradeModel by lazy {
        SettingModel().apply {
            setData(R.drawable.icon_centre_upgrade, "当前版本：" + ApiConfig.versionName(), null, false, true) {
                val message = "正在检查更新"
                val activity = activity
                if (activity != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                // The callback gets null when no newer version exists. Otherwise it gets an object
                // carrying mark, version and downloadUrl.
                centreDataModel.checkAppVersion({ version ->
                    if (version == null) {
                        val message2 = "当前是最新版本"
                        // The activity is read again when the callback runs rather than reusing
                        // the earlier value. If the fragment is no longer attached at that point,
                        // the toast is skipped.
                        val activity3 = this@CentreFragment.activity
                        if (activity3 != null) {
                            Toast.makeText(activity3, message2, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val activity2 = this@CentreFragment.activity
                        if (activity2 != null) {
                            // 弹出版本更新对话框
                            activity2.alert(version.mark, "版本更新：" + version.version) {
                                negativeButton("以后再说") { }
                                positiveButton("立即更新") {
                                    // Parses downloadUrl and starts the resulting intent from this
                                    // fragment.
                                    val intent = FileIntents.fromUri(android.net.Uri.parse(version.downloadUrl))
                                    startActivity(intent)
                                }
                            }.show()
                        }
                    }
                })
            }
        }
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent and no attach, the returned root becomes the fragment content.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_centre, null, false)

        // Filled before the binding receives it, so the first layout pass already has the avatar
        // data. These setVariable calls are also where each lazy model is first created.
        userFaceModel.setUserInfo(UserInfo.avatar, UserInfo.userGroupType, UserInfo.uid.toString())
        binding.setVariable(BR.headModel, headModel)
        binding.setVariable(BR.userFaceModel, userFaceModel)
        binding.setVariable(BR.myWorkModel, myWorkModel)
        binding.setVariable(BR.myPostModel, myPostModel)
        binding.setVariable(BR.myDraftModel, myDraftModel)
        binding.setVariable(BR.feedbackModel, feedbackModel)
        binding.setVariable(BR.contactModel, contactModel)
        binding.setVariable(BR.upgradeModel, upgradeModel)

        return binding.root
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Must run after createContentView, since bindClickListeners uses view!!, which throws
        // while no view exists.
        bindClickListeners()
    }

    override fun loadData() {
        super.loadData()
        Logger.log("demo", "CentreFragment ---> onSafeCheckData")
        // The two network refreshes report back through events such as UserInfoChangedEvent and
        // UserStatisticChangedEvent, which the subscribers below handle.
        centreDataModel.getStatistic()
        centreDataModel.syncUserInfo()
        refreshDraftCount()

    }

    override fun onSafeLeave() {
        super.onSafeLeave()
        Logger.log("demo", "CentreFragment ---> onSafeLeave")
    }


    private fun bindClickListeners() {
        // The homepage row sits inside the core container and opens the space of the current uid.
        view!!.findViewById<View>(R.id.core).let {
            it.findViewById<RelativeLayout>(R.id.homepage).setOnClickListener {
                UserSpaceActivity.launch(UserInfo.uid.toString())
            }
        }
        view!!.findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            SettingActivity.navigate()
        }
    }

    // 核心数据更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaseUserInfoUpdate(event: UserInfoChangedEvent) {
        // The event's payload is unused; every value is read again from UserInfo, using the same
        // group-type rule as headModel.
        userFaceModel.setUserInfo(UserInfo.avatar, UserInfo.userGroupType, UserInfo.uid.toString())
        headModel.nickname.set(UserInfo.nickname)
        headModel.autograph.set(if (UserInfo.userGroupType == 3) UserInfo.message else UserInfo.profile)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserStatisticChangedEvent) {
        // Any exception while setting the counts is printed and swallowed, so the other
        // subscribers keep working.
        try {
            myPostModel.desc.set(UserInfo.sendContentCount.toString())
            myWorkModel.desc.set(UserInfo.gameCount.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftChange(event: DraftChangedEvent) {
        refreshDraftCount()
    }

    /**
     * EventBus picks subscribers by parameter type, so this overload is separate from the
     * DraftChangedEvent one. Publishing a post also triggers a recount of drafts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftChange(event: PostChangedEvent) {
        refreshDraftCount()
    }

    fun refreshDraftCount() {
        // 统计草稿数量并显示
        com.pawegio.kandroid.runAsync {
            centreDataModel.countDraft {
                myDraftModel.desc.set("$it")
            }
        }
    }

}
