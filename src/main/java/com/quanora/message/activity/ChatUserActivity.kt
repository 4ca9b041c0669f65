/*
 * Shows a one-to-one text chat with the user whose id arrives in the launch intent, with letters
 * rendered as Epoxy models in one adapter that runs from oldest at the top to newest at the
 * bottom. initData resolves the receiver's profile from the intent extras, a stored letter or a
 * network lookup, then wires up the toolbar, list and input bar. onResumeCallback loads stored
 * letters once while the list is empty and then asks the server for newer ones. Sending, pulling
 * older history and ChatRefreshEvent all add models to mAdapter, and the paths that add letters
 * call registerNetworkReceiver so time labels are recomputed over the whole list. The receiver
 * entity and its face model are shared state that several callbacks overwrite in place.
 */
package com.quanora.message.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding

import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.listener.ConfirmListener
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.common.util.ImageUrlHelper
import com.quanora.message.R
import com.quanora.message.activity.epoxy.MyselfTextEpoxyModel
import com.quanora.message.activity.epoxy.ReceiverTextEpoxyModel
import com.quanora.message.databinding.ChatUserBinding
import com.quanora.message.chat.util.ChatTimeFormatter
import com.quanora.message.chat.ChatTracker
import com.quanora.message.chat.db.ChatInfoDao
import com.quanora.message.chat.db.LetterDao
import com.quanora.message.chat.entity.LetterEntity
import com.quanora.message.chat.entity.LetterUserEntity
import com.quanora.message.chat.model.ChatUserActivityModel
import com.quanora.message.chat.model.LetterTextModel
import com.quanora.user.face.UserFaceModel
import com.quanora.user.dialog.ConfirmDialog
import com.quanora.user.dialog.model.ChatDialogModel
import com.quanora.user.event.ChatRefreshEvent
import com.quanora.user.info.UserInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path; callers must put a positive Long userId extra, or
 * initData finishes the activity at once.
 */
@Route(path = "/message/chat_user")
class ChatUserActivity : SafeActivity(), ChatUserView {

    companion object

    /**
     * Holds every letter model plus any loading, empty or top decoration model;
     * loadHistoryLetters2 treats index 0 as the top decoration whenever hasTopDecoration is true.
     */
    private val mAdapter by lazy { BaseLoadDataAdapter() }
    /**
     * Created lazily with this activity as its view; it does the loading and sending and reports
     * back through the lambdas passed to it.
     */
    private val mChatUserActivityModel by lazy { ChatUserActivityModel(this) }

    private var binding: ChatUserBinding? = null
    /**
     * Starts with an empty avatar and nickname and -1 ids; initUser sets userId before anything
     * reads it, and later callbacks overwrite the profile fields in place.
     */
    private val mReceiver by lazy { LetterUserEntity("", "", -1, -1) }
    /**
     * Captured from UserInfo the first time it is read, so later changes to UserInfo are not
     * picked up by this entity.
     */
    private val mSender by lazy { LetterUserEntity(UserInfo.avatar, UserInfo.nickname, UserInfo.userGroupType, UserInfo.uid) }
    /**
     * A null avatar becomes an empty string and a null group type becomes 0 before setUserInfo is
     * called.
     */
    private val mReceiverFaceModel by lazy {
        UserFaceModel().apply { setUserInfo(mReceiver.avatar ?: "", mReceiver.userGroupType?.toInt() ?: 0,
                mReceiver.userId.toString()) }
    }
    private val mSenderFaceModel by lazy {
        UserFaceModel().apply { setUserInfo(mSender.avatar ?: "", mSender.userGroupType?.toInt() ?: 0,
                mSender.userId.toString()) }
    }
    /**
     * Saved when the input field is touched; the layout-change listener scrolls back to it when
     * the list's bottom edge moves up.
     */
    private var lastVisiblePosition: Int = 0

    /**
     * The value is meaningful only after initUser has set mReceiver.userId.
     */
    override fun getEventReflect2() = mReceiver.userId.toString()


    /**
     * Only userId is required; missing avatar, nickname or group type make initUser look up the
     * profile elsewhere.
     */
    override fun initData(bundle: Bundle?) {
        val avatar = intent.getStringExtra("userAvatar")
        val nickname = intent.getStringExtra("userNickname")
        val userGroupType = intent.getIntExtra("userGroupType", -1)
        // Defaults to 0 when absent, and the check below rejects that value along with any
        // negative id.
        val uid = intent.getLongExtra("userId", 0)
        if (uid <= 0) {
            finish()
            return
        }
        // The receiver is resolved before initToolbar runs, so updateTitle can already show a
        // nickname that came from the extras or a stored letter.
        initUser(avatar, nickname, userGroupType, uid)
        // Every later view access goes through this nullable binding, so view calls made before
        // this line do nothing.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_chat_user) as ChatUserBinding
        initToolbar()
        initRecyclerView()
        initInputBar()
    }

    private fun initToolbar() {
        toolsBarManager.setup()
        updateTitle()
        // The more icon opens a ConfirmDialog built around ChatDialogModel for the receiver's id;
        // both listener callbacks are empty here.
        toolsBarManager.setRightIcon(R.drawable.icon_more, object : ToolbarActionListener {
            override fun onAction(v: View) {
                ConfirmDialog(this@ChatUserActivity, "", "", null,
                        ChatDialogModel(this@ChatUserActivity, mReceiver.userId), object : ConfirmListener {
                    override fun onCancel() {
                    }

                    override fun onSure() {
                    }
                }).show()
            }
        })
    }


    private fun initRecyclerView() {
        // Pull-to-refresh starts disabled and is enabled only after a load adds letters, so the
        // gesture for older history can't fire before the first load.
        binding?.smartRefresh?.setEnableLoadMore(false)
        binding?.smartRefresh?.setEnableRefresh(false)
        // Pulling down requests older letters; addNewLetters and applyStatusBar both call
        // finishRefresh to end the gesture.
        binding?.smartRefresh?.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            loadHistoryLetters2()
        })
        // With no item animator, inserted models appear at once.
        binding?.recyclerView?.itemAnimator = null
        binding?.recyclerView?.isFocusable = false
        binding?.recyclerView?.setAdapter(mAdapter)
        // Runs when the list's bottom edge moves up. Example: if position 14 was last visible when
        // the field was touched and the bottom then rises, scrollTo(14) is posted.
        binding?.recyclerView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                if (lastVisiblePosition >= 0) {
                    scrollTo(lastVisiblePosition)
                }
            }
        }
        // Returns false so the touch still reaches the input field; the listener only records the
        // last visible position first.
        binding?.etInput?.setOnTouchListener { v, event ->
            if(binding?.recyclerView?.layoutManager is LinearLayoutManager){
                val linearLayoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
            }
            false
        }
    }

    private fun initInputBar() {
        binding?.btnSend?.setOnClickListener {
            // Text is trimmed before the emptiness check, so whitespace-only input is dropped, and
            // the field is cleared before the send result arrives.
            val text = binding?.etInput?.text.toString().trim()
            if (TextUtils.isEmpty(text)) return@setOnClickListener
            binding?.etInput?.setText("")
            sendText(text)
        }
        binding?.etInput?.addTextChangedListener(object : TextWatcher {
            // The button is enabled and blue only while the field holds text; whitespace counts
            // here, but the click handler rejects it after trimming.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    binding?.btnSend?.isEnabled = true
                    binding?.btnSend?.setTextColor(ContextCompat.getColor(applicationContext, R.color.blue_common_027AFF))
                } else {
                    binding?.btnSend?.isEnabled = false
                    binding?.btnSend?.setTextColor(ContextCompat.getColor(applicationContext, R.color.gray_common_9c9c9c))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Setting the text runs afterTextChanged, so the button starts disabled and grey.
        binding?.etInput?.setText("")
    }

    /**
     * Fills mReceiver in this order: the intent extras if all three are usable, else a stored
     * letter found for this user, else an asynchronous user-info request whose callback also
     * refreshes the title.
     */
    private fun initUser(userAvatar: String?, userNickname: String?, userGroupType: Int, uid: Long) {
        // Set first so that the lookups below and both lazy face models use the real id.
        mReceiver.userId = uid
        // A group type below 0, including the -1 default from initData, counts as missing.
        if (TextUtils.isEmpty(userAvatar) || TextUtils.isEmpty(userNickname) || userGroupType < 0) {
            LetterDao.findByUserId(uid)?.also {
                receiverFromStoredLetter@ run {
                    mReceiver.avatar = it.sender.avatar
                    mReceiver.nickname = it.sender.nickname
                    mReceiver.userGroupType = it.sender.userGroupType
                }
            } ?: run {
                // This callback fills the receiver fields and updates the toolbar title when the
                // user info arrives.
                mChatUserActivityModel.getUserInfo(mReceiver.userId) {
                    mReceiver.avatar = it.appUser.avatar
                    mReceiver.nickname = it.appUser.nickname
                    mReceiver.userGroupType = it.userGroupType
                    updateTitle()
                }
            }
        } else {
            mReceiver.avatar = userAvatar
            mReceiver.nickname = userNickname
            mReceiver.userGroupType = userGroupType
        }
        // Reading the lazy face model here creates it, and setUserInfo then replaces the avatar with
        // the formatted URL.
        mReceiverFaceModel.setUserInfo(ImageUrlHelper.originalUrl(mReceiver.avatar
                ?: ""), mReceiver.userGroupType?.toInt() ?: 0,
                mReceiver.userId.toString())
        // The sender's face model gets group type 0 here, whatever UserInfo.userGroupType was when
        // the lazy model was built.
        mSenderFaceModel.setUserInfo(ImageUrlHelper.originalUrl(UserInfo.avatar), 0, UserInfo.uid.toString())
    }


    /**
     * Falls back to the numeric id when no nickname is known; for uid 1024 the title is "1024"
     * until a nickname arrives.
     */
    private fun updateTitle() {
        if (!TextUtils.isEmpty(mReceiver.nickname)) {
            toolsBarManager.setTitle(mReceiver.nickname!!)
        } else {
            toolsBarManager.setTitle(mReceiver.userId.toString())
        }
    }

    /**
     * Negative positions, such as itemCount - 1 on an empty adapter, are ignored; the scroll is
     * posted so it runs after the pending layout of newly added models.
     */
    private fun scrollTo(position: Int) {
        if(position < 0) return
        binding?.recyclerView?.post {
            if (binding?.recyclerView?.layoutManager is LinearLayoutManager) {
                val linearLayoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
                linearLayoutManager.scrollToPosition(position)
            }
        }
    }

    /**
     * Only ends the pull-to-refresh animation and leaves the list unchanged.
     */
    fun applyStatusBar() {
        binding?.smartRefresh?.finishRefresh()
    }


    /**
     * Stored letters load only while the adapter is empty, so coming back to the screen does not
     * add them twice; the server is then asked for newer letters.
     */
    override fun onResumeCallback() {
        super.onResumeCallback()

        if (mAdapter.models.isEmpty()) {
            mChatUserActivityModel.loadInitLetters(mReceiver) { historyLetters ->
                if (historyLetters.isNotEmpty()) {
                    if (mAdapter.isLoadingShown() && !mAdapter.hasTopDecoration()) {
                        mAdapter.hideLoading()
                    }
                    // A null isSend, or any value other than 0, marks a letter sent by the
                    // signed-in user; only letterType 1 becomes a model, and other types are
                    // skipped.
                    historyLetters.filterNotNull().map {
                        // sender.id == myself
                        if (it.isSend == null || it.isSend != 0L) {
                            //todo 暂时只支持文本类新信息/
                            when (it.letterType) {
                                1L -> {
                                    mAdapter.appendModel(MyselfTextEpoxyModel()
                                            .id(it.letterId)
                                            .letterModel(LetterTextModel(this, it))
                                            .face(mSenderFaceModel))
                                }
                            }
                        } else {
                            when (it.letterType) {
                                1L -> {
                                    mAdapter.appendModel(ReceiverTextEpoxyModel()
                                            .id(it.letterId)
                                            .letterModel(LetterTextModel(this, it))
                                            .face(mReceiverFaceModel))
                                }
                            }
                        }
                    }

                    registerNetworkReceiver()
                    scrollTo(mAdapter.itemCount - 1)
                    binding?.smartRefresh?.setEnableRefresh(true)
                    loadNewLetters()
                } else {
                    // With no history, the loading model is replaced by the empty model, which
                    // loadNewLetters removes if letters arrive.
                    if (mAdapter.isLoadingShown()) {
                        mAdapter.showEmpty()
                    }
                    loadNewLetters()
                }
            }
        } else {
            loadNewLetters()
        }

        ChatTracker.refresh()
    }

    private fun loadNewLetters() {
        // The callback runs even for a null list, so the empty model is removed before the early
        // return.
        mChatUserActivityModel.loadServerNewLetter(mSender, mReceiver, { list ->
            if (mAdapter.hasEmptyModel()) {
                mAdapter.removeEmptyModel()
            }
            list ?: return@loadServerNewLetter
            if (mAdapter.isLoadingShown() && !mAdapter.hasTopDecoration()) {
                mAdapter.hideLoading()
            }
            var flag = false
            list.filterNotNull().map {
                if (it.isSend == null || it.isSend != 0L) {
                    when (it.letterType) {
                        1L -> {
                            mAdapter.appendModel(MyselfTextEpoxyModel()
                                    .id(it.letterId)
                                    .letterModel(LetterTextModel(this, it))
                                    .face(mSenderFaceModel))
                        }
                    }
                } else {
                    when (it.letterType) {
                        1L -> {
                            mAdapter.appendModel(ReceiverTextEpoxyModel()
                                    .id(it.letterId)
                                    .letterModel(LetterTextModel(this, it))
                                    .face(mReceiverFaceModel))
                        }
                    }
                }
                // Refreshes the receiver's profile at most once per batch, on the first letter
                // sent by the receiver. The values come from that letter.
                if (!flag) {
                    // Only letters whose sender id equals the receiver's refresh the profile.
                    // Example: in a batch sent by me, receiver, receiver, only the second letter
                    // updates the face model and title.
                    if (it.sender.userId == mReceiver.userId) {
                        mReceiver.avatar = it.sender.avatar
                        mReceiver.nickname = it.sender.nickname
                        mReceiver.userGroupType = it.sender.userGroupType
                        mReceiverFaceModel.setUserInfo(ImageUrlHelper.originalUrl(mReceiver.avatar
                                ?: ""), mReceiver.userGroupType?.toInt() ?: 0,
                                mReceiver.userId.toString())
                        updateTitle()
                        flag = true
                    }
                }
            }

            // Time labels are recomputed across the whole list after the append, and then the view
            // jumps to the newest letter.
            registerNetworkReceiver()
            scrollTo(mAdapter.itemCount - 1)
            binding?.smartRefresh?.setEnableRefresh(true)
        })
    }

    private fun sendText(text: String) {
        // The callback appends the new letter as the signed-in user's and returns its
        // LetterTextModel as the lambda's result to sendTextLetter.
        mChatUserActivityModel.sendTextLetter(mSender, mReceiver, text) {
            if (mAdapter.hasEmptyModel()) {
                mAdapter.removeEmptyModel()
            }
            if (mAdapter.isLoadingShown() && !mAdapter.hasTopDecoration()) {
                mAdapter.hideLoading()
            }
            val letterModel = LetterTextModel(this, it)
            mAdapter.appendModel(MyselfTextEpoxyModel().id(it.letterId).letterModel(letterModel).face(mSenderFaceModel))
            registerNetworkReceiver()
            scrollTo(mAdapter.itemCount - 1)
            letterModel
        }
    }

    /**
     * Takes the top letter (index 1 when hasTopDecoration is true, else index 0) as the anchor id
     * and creation time for a page of 20 older letters; nothing is requested while the adapter is
     * empty.
     */
    private fun loadHistoryLetters2() {
        val models = mAdapter.models
        if (models.isNotEmpty()) {
            val model = if (mAdapter.hasTopDecoration()) {
                models[1] as EpoxyModel<*>
            } else {
                models[0] as EpoxyModel<*>
            }
            // A model that is neither letter type gives an empty id and a time of 0.
            val id = if (model is ReceiverTextEpoxyModel) {
                model.letterModel().letter.letterId
            } else if (model is MyselfTextEpoxyModel) {
                model.letterModel().letter.letterId
            } else {
                ""
            }
            val time = if (model is ReceiverTextEpoxyModel) {
                model.letterModel().letter.gmtCreate
            } else if (model is MyselfTextEpoxyModel) {
                model.letterModel().letter.gmtCreate
            } else {
                0L
            }
            mChatUserActivityModel.loadHistoryLetters(mReceiver, id, time, 20)
        }
    }

    /**
     * Each older letter (newLetters runs newest first) goes directly before model 0, so the
     * letters end up oldest first and the last one in newLetters sits at index 0. The first
     * visible letter (index firstVisible + 1) and the visible span are captured before inserting,
     * so the view can return to that letter afterwards.
     */
    fun addNewLetters(newLetters: List<LetterEntity>) {
        // The span is last minus first visible position; for example, 12 - 3 = 9.
        var visibleItemNum = 0
        var model: EpoxyModel<*>? = null
        if (binding?.recyclerView?.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
            visibleItemNum = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()
            // If no LinearLayoutManager is attached, model stays null and the posted block below
            // does nothing.
            model = mAdapter.getModelAt(linearLayoutManager.findFirstVisibleItemPosition() + 1)
        }
        val id = when (model) {
            is ReceiverTextEpoxyModel -> model.letterModel().letter.letterId
            is MyselfTextEpoxyModel -> model.letterModel().letter.letterId
            else -> ""
        }
        // Every letter here becomes a text model, whatever its letterType.
        newLetters.map {
            // sender.id == myself
            if (it.isSend == null || it.isSend != 0L) {
                mAdapter.insertModelBefore(MyselfTextEpoxyModel()
                        .id(it.letterId)
                        .letterModel(LetterTextModel(this, it))
                        .face(mSenderFaceModel), mAdapter.getModelAt(0))
            } else {
                mAdapter.insertModelBefore(ReceiverTextEpoxyModel()
                        .id(it.letterId)
                        .letterModel(LetterTextModel(this, it))
                        .face(mReceiverFaceModel), mAdapter.getModelAt(0))
            }
        }
        registerNetworkReceiver()
        binding?.smartRefresh?.finishRefresh()
        // Posted so the search runs after the inserts are laid out. Example: if the anchor letter
        // now sits at index 25 and the span was 9, scrollTo(33) is called.
        binding?.smartRefresh?.post {
            model?.also {
                mAdapter.models.forEach {
                    if (it is ReceiverTextEpoxyModel) {
                        if (it.letterModel().letter.letterId == id) {
                            scrollTo(mAdapter.indexOfModel(it) + visibleItemNum - 1 )
                        }
                    } else if (it is MyselfTextEpoxyModel) {
                        if (it.letterModel().letter.letterId == id) {
                            scrollTo(mAdapter.indexOfModel(it) + visibleItemNum - 1 )
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the list from the top and sets each letter's time label. The first letter always shows
     * its time; each later letter shows its time only when it was created more than 1800000 after
     * the previous letter, otherwise its label is cleared. Example: times 0, 1000000 and 2900000
     * give shown, blank, shown, because 1900000 exceeds the limit. Non-letter models are skipped
     * and leave lastTime as it was.
     */
    fun registerNetworkReceiver() {
        var lastTime: Long? = null
        mAdapter.models.forEach {
            if (it is ReceiverTextEpoxyModel) {
                if (lastTime != null) {
                    // 间隔半个小时以上
                    if (it.letterModel().letter.gmtCreate - lastTime!! > 1800000) {
                        it.letterModel().time.set(ChatTimeFormatter.format(it.letterModel().letter.gmtCreate))
                    } else {
                        it.letterModel().time.set("")
                    }
                } else {
                    it.letterModel().time.set(ChatTimeFormatter.format(it.letterModel().letter.gmtCreate))
                }
                lastTime = it.letterModel().letter.gmtCreate
            } else if (it is MyselfTextEpoxyModel) {
                if (lastTime != null) {
                    // 间隔半个小时以上
                    if (it.letterModel().letter.gmtCreate - lastTime!! > 1800000) {
                        it.letterModel().time.set(ChatTimeFormatter.format(it.letterModel().letter.gmtCreate))
                    } else {
                        it.letterModel().time.set("")
                    }
                } else {
                    it.letterModel().time.set(ChatTimeFormatter.format(it.letterModel().letter.gmtCreate))
                }
                lastTime = it.letterModel().letter.gmtCreate
            }
        }
    }

    override fun getManagerReflect2() = 0

    /**
     * Delivered on the main thread; the chat key joins the two ids, so sender 7 and receiver 42
     * give "7-42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: ChatRefreshEvent) {
        val key = "${mSender.userId}-${mReceiver.userId}"

        val chatInfoEntity = ChatInfoDao.queryByChatId(key)
        if (chatInfoEntity != null) {
            // Reads the last model, so this expects the adapter to hold at least one model.
            val last = mAdapter.models[mAdapter.models.size - 1] as EpoxyModel<*>

            val letterEntity = when (last) {
                is ReceiverTextEpoxyModel -> last.letterModel().letter
                is MyselfTextEpoxyModel -> last.letterModel().letter
                else -> null
            }

            // New letters are loaded only when the stored letterId or time differs from the newest
            // letter in the list.
            if (chatInfoEntity.letterId != letterEntity?.letterId || chatInfoEntity.time != letterEntity.gmtCreate) {
                loadNewLetters()
            }
        }
    }


}
