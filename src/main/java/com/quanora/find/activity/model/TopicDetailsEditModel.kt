/*
 * Backs the topic-details edit screen: it holds editable copies of a topic's brief and, for game
 * topics, its company, introduction, issue platforms and game types, and it builds the update
 * request body. The bind methods take views from the layout, fill them from the TopicDetailsEntity
 * and hook up pickers that append removable chip views, and each chip carries its data in view
 * tags. getIssueInfo later reads the edit models and walks those chips through getPlatformInfo and
 * getTypeInfo, so the bind calls must run first or the game lists are left out. Linking a child
 * topic goes straight to the server through the fragment's service and is not part of that body.
 */
package com.quanora.find.activity.model

import android.databinding.DataBindingUtil
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.common.extend.dpToPx
import com.quanora.common.base.manager.showToast
import com.quanora.common.extend.toRequestBody
import java.text.SimpleDateFormat
import com.quanora.common.model.ObservableModel
import com.quanora.find.R
import com.quanora.find.databinding.ItemTopicDetailsSelectBinding
import com.quanora.find.activity.TopicDetailsEditActivity
import com.quanora.find.activity.TopicSelectPlatformActivity
import com.quanora.find.activity.TopicSelectTypeActivity
import com.quanora.find.entity.DataMap
import com.quanora.find.entity.Platform
import com.quanora.find.entity.TopicDetailsEntity
import com.quanora.find.topic.activity.FindSearchTopicActivity
import com.quanora.user.network.JsonCallback2
import com.quanora.user.widget.model.CountEditModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import java.util.Date

/**
 * Changes topicDetailsEntity in place: type picks and chip removals change its gameResp lists at
 * once, while new platforms, the brief, the image and the game text are written back only when
 * getIssueInfo runs.
 */
class TopicDetailsEditModel(val fragment: TopicDetailsEditActivity.TopicDetailsEditFragment, val topicDetailsEntity: TopicDetailsEntity) : ObservableModel() {
    //基础信息
    val baseBarInfo = "基础信息"
    val baseItemIntroduce = "话题简介"
    val baseIntroduceEdit by lazy {
        // Built on first access and seeded with the entity's current brief; the initView callback
        // gives the container the rounded background with 20dp horizontal and 10dp vertical
        // padding.
        CountEditModel(30, "请填写话题简介", topicDetailsEntity.brief, initView = { linearLayout, _, _ ->
            linearLayout.setBackgroundResource(R.drawable.oval_topic_edit)
            linearLayout.setPadding(dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt(), dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt())
        })
    }

    //游戏信息
    val gameBarInfo = "游戏信息"
    val gameItemPlatform = "发行平台"
    val gameItemCompany = "制作公司"
    val gameItemType = "游戏类型"
    val gameItemIntroduce = "游戏介绍"
    val gameCompanyEdit by lazy {
        // Seeded from gameResp, which may be null, so the initial text may be null as well.
        CountEditModel(100, "填写制作公司", topicDetailsEntity.gameResp?.company, initView = { linearLayout, _, _ ->
            linearLayout.setBackgroundResource(R.drawable.oval_topic_edit)
            linearLayout.setPadding(dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt(), dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt())
        })
    }
    val gameIntroduceEdit by lazy {
        CountEditModel(200, "请填写游戏介绍", topicDetailsEntity.gameResp?.introduce, initView = { linearLayout, _, _ ->
            linearLayout.setBackgroundResource(R.drawable.oval_topic_edit)
            linearLayout.setPadding(dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt(), dpToPx(linearLayout.context, 20f).toInt(), dpToPx(linearLayout.context, 10f).toInt())
        })
    }


    //关联子话题按钮
    val topicAttentChildBt by lazy {
        TextView(fragment.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(fragment.context!!, 90f).toInt())
            text = "关联子话题"
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_PT, 38f)
            setBackgroundResource(R.drawable.oval_topic_apply_manage)
            setTextColor(fragment.resources.getColor(R.color.blue_user_027aff))
            setPadding(dpToPx(context, 32f).toInt(), dpToPx(context, 10f).toInt(), dpToPx(context, 32f).toInt(), dpToPx(context, 10f).toInt())
            setOnClickListener {
                val list = arrayListOf<String?>().apply {
                    // Collects the ids of the current child topics, null ids included, and hands
                    // them to the search screen with the parent topic.
                    for (topicChild in topicDetailsEntity.childrenTopics) {
                        add(topicChild.topicId)
                    }
                }
                FindSearchTopicActivity.open(topicDetailsEntity.topic, topicDetailsEntity.topicId, list as ArrayList<String>) {
                    // A null result sends nothing.
                    it?.let { topicItem ->

                        //添加子话题
                        fragment.dialogManager.show()
                        // The loading dialog shown above is dismissed in both callbacks, so every
                        // outcome closes it.
                        fragment.service.optTopicPrimarySub(mapOf<String, Any?>("optType" to 1, "primaryTopicId" to topicDetailsEntity.topicId, "subTopicId" to topicItem.topicId).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
                            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: String?) {
                                // The fragment's child list changes only after the server accepts
                                // the link.
                                fragment.addChildTopic(topicItem.topic, topicItem.topicId, topicDetailsEntity.topicId, topicItem.imageUrl,
                                        topicItem.url, topicItem.readCount, topicItem.attendCount, topicItem.followed, null, null)
                                fragment.dialogManager.dismiss()
                            }

                            override fun onFailure(isServerError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                                // Codes 100021 through 100027 show the server's message, or the
                                // fallback text when t.message is null; for example, 100023 shows
                                // t.message. Any other code, such as 100020 or 100028, shows the
                                // generic failure text.
                                if (100021 > code || 100027 < code) {
                                    fragment.toastManager.showToast("话题添加失败")
                                } else {
                                    fragment.toastManager.showToast(t.message ?: "话题添加失败")
                                }
                                fragment.dialogManager.dismiss()
                            }
                        })
                    }
                }
            }
        }
    }

    private var topicImageView: ImageView? = null
    var imagePath: String? = null
    /**
     * getIssueInfo reads only imageUrl; a null or empty value leaves the image out of the request
     * and off the entity.
     */
    var imageUrl: String? = null
    /**
     * Keeps the image view for later use and returns null, as the other bind methods do.
     */
    fun bindTopicImage(image: ImageView): Any? {
        topicImageView = image
        image.setOnClickListener {
        }
        return null
    }

    /**
     * The picker's choices: the first element becomes the chip label and the second goes into the
     * new Platform. While this is null, tapping the issue text does nothing.
     */
    var platformList: List<Pair<String, String>>? = null
    private var gameIssueLinear: LinearLayout? = null
    fun bindIssueLinear(issueLinear: LinearLayout, issueText: TextView): Any? {
        gameIssueLinear = issueLinear
        topicDetailsEntity.gameResp?.platforms?.forEach {
            // An issueTime of 0 is shown as 未知, giving a chip such as "PC (未知)"; any other value
            // is formatted as yyyy-M-d without zero padding.
            addIssueItemView(it.platform, if (it.issueTime == 0L) "未知" else SimpleDateFormat("yyyy-M-d").format(Date(it.issueTime)), it)
        }
        issueText.setOnClickListener {
            // Read at tap time, so platformList may be set after binding. The picked time text is
            // parsed back with the same pattern, and 未知 maps to 0, which mirrors the display rule
            // above.
            platformList?.also { list ->
                TopicSelectPlatformActivity.navigate(list) { pair, time ->
                    addIssueItemView(pair.first, time, Platform(if (time == "未知") 0L else SimpleDateFormat("yyyy-M-d").parse(time).time, pair.second))
                }
            }
        }
        return null
    }

    private fun addIssueItemView(platformName: String, timeText: String, platform: Platform) {
        // The label is also the duplicate key: the same platform with the same time text is
        // ignored, but the same platform with another time adds a second chip.
        val selectItemText = "$platformName ($timeText)"
        gameIssueLinear?.childCount?.also {
            if (it > 0) {
                gameIssueLinear?.apply {
                    for (i in 0..childCount - 1) {
                        if (getChildAt(i).getTag(R.id.topic_details_issue_info) == selectItemText) {
                            return
                        }
                    }
                }
            }
        }

        // Removing a chip also removes its Platform from gameResp.platforms by equality; a picked
        // platform not yet merged into that list is simply not found there.
        getSelectItemView(selectItemText, {
            gameIssueLinear?.removeView(it)
            (it.getTag(R.id.topic_details_issue_platform) as? Platform)?.also { selectPlatform ->
                topicDetailsEntity.gameResp?.platforms?.remove(selectPlatform)
            }
        }, R.id.topic_details_issue_info to selectItemText).apply {
            // getPlatformInfo reads these two tags back when it builds the request.
            setTag(R.id.topic_details_issue_time, timeText)
            setTag(R.id.topic_details_issue_platform, platform)
            gameIssueLinear?.addView(this)
        }
    }

    /**
     * Unlike platformList, this is checked once at bind time, so if it is null then, the type text
     * never gets a click listener.
     */
    var gameTypeList: List<Pair<String, String>>? = null
    private var gameTypeLinear: LinearLayout? = null
    fun bindTypeLinear(typeLinear: LinearLayout, typeText: TextView): Any? {
        gameTypeLinear = typeLinear
        topicDetailsEntity.gameResp?.gameTypeValues?.forEach {
            addTypeItemView(it)
        }
        gameTypeList?.apply {
            typeText.setOnClickListener {
                TopicSelectTypeActivity.open(this) {
                    // The picked pair becomes a DataMap with its two elements in swapped order.
                    DataMap(it.second, it.first).apply {
                        addTypeItemView(this)
                    }
                }
            }
        }
        return null
    }

    private fun addTypeItemView(dataMap: DataMap) {
        gameTypeLinear?.childCount?.also {
            if (it > 0) {
                gameTypeLinear?.apply {
                    for (i in 0..childCount - 1) {
                        // Duplicates are found by comparing the plain tag with ==, that is,
                        // DataMap.equals.
                        if (getChildAt(i).tag == dataMap) {
                            return
                        }
                    }
                }
            }
        }
        gameTypeLinear?.addView(getSelectItemView(dataMap.name, {
            gameTypeLinear?.removeView(it)
            topicDetailsEntity.gameResp?.gameTypeValues?.remove(dataMap)
        }, null to dataMap))
        // Types loaded from the entity are already in gameTypeValues, so this check stops them
        // being added twice; new picks are appended.
        if (topicDetailsEntity.gameResp?.gameTypeValues?.contains(dataMap) == true) {
            return
        }
        topicDetailsEntity.gameResp?.gameTypeValues?.add(dataMap)
    }

    /**
     * A non-null tagPair.first selects the keyed setTag, otherwise the plain tag is set. The click
     * handler receives the root view, not the tapped inner layout.
     */
    private fun getSelectItemView(content: String, click: (View) -> Unit, tagPair: Pair<Int?, Any>): View {
        // Inflated with a null parent and attachToRoot set to false, so the caller adds the root
        // to its own LinearLayout.
        return DataBindingUtil.inflate<ItemTopicDetailsSelectBinding>(fragment.layoutInflater, R.layout.item_topic_details_select, null, false).apply {
            tagPair.first?.apply {
                root.setTag(this, tagPair.second)
            } ?: root.setTag(tagPair.second)
            contentTx.text = content
            itemLayout.setOnClickListener {
                click(root)
            }
        }.run {
            root
        }
    }

    /**
     * Returns null when any counted field is over its limit. Entity fields are written back as
     * each part is accepted, so the image and brief may already be updated when a later game field
     * makes the result null.
     */
    fun getIssueInfo(): RequestBody? {
        val submitInfo = hashMapOf<String, Any?>()
        submitInfo["topicId"] = topicDetailsEntity.topicId
        if (!TextUtils.isEmpty(imageUrl)) {
            submitInfo["imageUrl"] = imageUrl!!
            topicDetailsEntity.imageUrl = imageUrl!!
        }

        if (!baseIntroduceEdit.isBeyondManCount()) {
            submitInfo["brief"] = baseIntroduceEdit.getEditContent()
            topicDetailsEntity.brief = baseIntroduceEdit.getEditContent()
            // Game details are added only when the category value is "3".
            if (topicDetailsEntity.categoryValue.value == "3") {
                val gameReq = hashMapOf<String, Any?>().apply {
                    // The platforms and gameTypes keys are left out when their chip lists are
                    // unbound or empty.
                    getPlatformInfo()?.also {
                        put("platforms", it)
                    }
                    getTypeInfo()?.also {
                        put("gameTypes", it)
                    }

                    if (gameCompanyEdit.isBeyondManCount()) {
                        // This return leaves getIssueInfo itself, not just the apply block,
                        // because apply is inline.
                        return null
                    } else {
                        put("company", gameCompanyEdit.getEditContent().apply {
                            topicDetailsEntity.gameResp?.company = this
                        })
                    }
                    if (gameIntroduceEdit.isBeyondManCount()) {
                        return null
                    } else {
                        put("introduce", gameIntroduceEdit.getEditContent().apply {
                            topicDetailsEntity.gameResp?.introduce = this
                        })
                    }
                }

                submitInfo["gameReq"] = gameReq
            }
            return submitInfo.toRequestBody()
        } else {
            return null
        }

    }

    //各发行平台及发行时间，时间未知时只带平台名
    private fun getPlatformInfo(): List<HashMap<String, Any?>>? {
        // Returns null when the list view was never bound or holds no chips.
        gameIssueLinear?.childCount?.also {
            if (it <= 0) {
                return null
            }
        } ?: return null
        val returnInfo = arrayListOf<HashMap<String, Any?>>()
        val platformsInstance: ArrayList<Platform>? = topicDetailsEntity.gameResp?.platforms
        // Works on a copy of the entity's platforms and merges in each chip's Platform, so newly
        // picked platforms join the entity and removed ones stay removed.
        val platforms = arrayListOf<Platform>().apply {
            platformsInstance?.also {
                addAll(it)
            }

        }
        gameIssueLinear?.apply {
            for (i in 0..childCount - 1) {
                val view = getChildAt(i)
                (view.getTag(R.id.topic_details_issue_platform) as? Platform)?.also { platform ->
                    if (!platforms.contains(platform)) {
                        platforms.add(platform)
                    }
                    (view.getTag(R.id.topic_details_issue_time) as? String)?.also { time ->
                        if (time == "未知") {
                            returnInfo.add(hashMapOf("platform" to platform.platform))
                        } else {
                            // A dated chip sends issueTime as epoch milliseconds, parsed in the
                            // device's default time zone, together with the platform name.
                            returnInfo.add(hashMapOf("issueTime" to SimpleDateFormat("yyyy-M-d").parse(time).time, "platform" to platform.platform))
                        }
                    }
                }
            }
        }
        // Replaces the entity's list with the merged copy.
        topicDetailsEntity.gameResp?.platforms = platforms
        return returnInfo
    }

    private fun getTypeInfo(): List<String>? {
        gameTypeLinear?.childCount?.also {
            if (it <= 0) {
                return null
            }
        } ?: return null
        val returnInfo = arrayListOf<String>()
        gameTypeLinear?.apply {
            for (i in 0..childCount - 1) {
                (getChildAt(i).tag as? DataMap)?.apply {
                    // Only each DataMap's value is sent, and chips without a DataMap tag are
                    // skipped.
                    returnInfo.add(this.value)
                }
            }
        }
        return returnInfo
    }
}
