/*
 * Builds and maintains the row list for a topic detail screen. getData fetches the topic into
 * curData and calls setData, which rebuilds list from scratch as typed adapter rows: header, tags,
 * edit fields, an optional face picker, a master or apply row, and related topics with a fold or
 * expand row. Each row builder wires a callback back into this class, so taps switch edit mode,
 * add or remove related topics, follow or unfollow, or fold and expand, and then either rebuild
 * with setData(true) or patch rows in place. curType, isCollect, localFacePath and curData are the
 * state those callbacks share, and setData needs curData set first because it dereferences it with
 * !!.
 */
package com.quanora.find.topic.model

import android.text.TextUtils
import android.widget.Toast
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.extend.toRequestBody
import com.quanora.common.state.LoadState
import com.quanora.common.util.ImageUrlHelper
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.service.TopicApiService
import com.quanora.find.topic.activity.TopicDetailActivity
import com.quanora.find.topic.entity.RelateTopicId
import com.quanora.find.topic.entity.TopicEntity
import com.quanora.find.topic.model.item.BaseTopicModel
import com.quanora.find.topic.model.item.TagModel
import com.quanora.find.topic.model.item.TopicCollectModel
import com.quanora.find.topic.model.item.TopicItemApplyModel
import com.quanora.find.topic.model.item.TopicItemEditModel
import com.quanora.find.topic.model.item.TopicItemFaceModel
import com.quanora.find.topic.model.item.TopicItemHeadModel
import com.quanora.find.topic.model.item.TopicItemModel
import com.quanora.find.topic.model.item.TopicUserModel
import com.quanora.user.face.UserFaceModel
import com.quanora.user.network.JsonCallback
import com.quanora.user.network.JsonCallback2
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.model.UploadModel
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * curType is passed as the state of every row model and is switched between MASTER_STATE and
 * MASTER_EDIT_STATE by the header row's callback.
 */
class TopicDetailModel(val activity: BaseActivity, private var curType: Int) {
    private val service by lazy { TopicApiService.create() }
    private val upload by lazy { UploadModel() }
    /**
     * The same list instance is handed to the getData listener and to the adapter, so setData
     * clears and refills it rather than replacing it.
     */
    val list: MutableList<UniversalAdapter.MultiItemModel<*>> = arrayListOf()
    /**
     * An empty value means no locally picked image is waiting. The face row sets it, and a
     * successful upload clears it.
     */
    private var localFacePath = ""

    private var curData: TopicEntity? = null
    /**
     * Fold state for related topics. 0 means no fold row, 1 means folded and 2 means expanded;
     * setData turns 0 into 1 once there are more than two related topics and forces 0 when there
     * are two or fewer.
     */
    private var isCollect = 0

    fun getCurData(): TopicEntity? {
        return curData
    }

    fun setCurData(data: TopicEntity?) {
        curData = data
    }

    /**
     * On success with a non-null entity the list is rebuilt before the listener runs. On a null
     * entity the listener gets the list unchanged and the empty state is shown. On failure the
     * listener is not called.
     */
    fun getData(topicId: String, listener: (data: List<*>) -> Unit) {
        activity.resetLoading()
        service.getTopicDetail(topicId, "").enqueue(object : JsonCallback<TopicEntity>(TopicEntity::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, entity: TopicEntity?) {
                if (entity != null) {
                    curData = entity
                    setData()
                    listener.invoke(list)
                    activity.hideLoading()
                } else {
                    listener.invoke(list)
                    activity.showState(LoadState.NOT_OBJECT, "什么都没有", "")
                }
            }

            override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetworkError, code, call, t)
                // These two server codes show the NOT_OBJECT state with its own message; any other
                // failure shows the generic error state.
                if (code == 100032 || code == 100034) {
                    activity.showState(LoadState.NOT_OBJECT, "话题被退环境了", "")
                } else {
                    activity.showErrorState()
                }
            }
        })
    }

    /**
     * Sends the editable fields of curData plus the related topics reduced to a flat list of their
     * ids. curData must be non-null. Both outcomes only dismiss the loading dialog, and local
     * curData is left as it is either way.
     */
    private fun saveTopicData() {
        val json = hashMapOf<String, Any?>().apply {
            put("announcement", curData!!.announcement)
            put("imageUrl", curData!!.imageUrl)
            put("brief", curData!!.brief)
            put("topicId", curData!!.topicId)
            val relateList = arrayListOf<Any?>()
            curData!!.relateTopics.forEach {
                relateList.add(it.topicId)
            }
            put("relateTopicIds", relateList)
        }
        activity.showLoadingDialog()
        service.saveTopic(json.toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                activity.dismissProgressDialog()
            }

            override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isNetworkError, code, call, t)
                activity.dismissProgressDialog()
            }
        })
    }

    private fun uploadFace() {
        // Runs only when localFacePath is non-empty, after the header callback has already
        // switched curType back to MASTER_STATE.
        upload.startSingleOssTask(upload.getUploadEntity(localFacePath), object : OssHelper.UploadCallback {
            override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                // Storing the uploaded URL before saving puts it into the imageUrl field that
                // saveTopicData sends. Clearing the path keeps the next save from uploading again.
                curData!!.imageUrl = url
                localFacePath = ""
                saveTopicData()
            }

            override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                // On failure only a toast appears and localFacePath stays set, so the next exit
                // from edit mode tries the upload again.
                Toast.makeText(activity, "上传头像失败", Toast.LENGTH_SHORT).show()
            }

            override fun onStart(task: OSSAsyncTask<*>) {
            }
        })
    }

    /**
     * The ids of the current related topics are passed to the tag model. The callback receives a
     * picked topic as a key map: an empty id only toasts, an id already in relateTopics toasts and
     * is ignored, and anything else is appended as a RelateTopicId followed by a full rebuild.
     */
    private fun getTag(isEditable: Boolean, tag: String, label: String, minLength: Int = 0, maxLength: Int = 0, content: String = "", extra: String = ""): UniversalAdapter.MultiItemModel<*> {
        val model = TagModel(activity) {}
        model.state = curType
        model.topicId = curData!!.topicId
        val topicList = arrayListOf<String>()
        curData!!.relateTopics.forEach {
            topicList.add(it.topicId)
        }
        model.addData(isEditable, tag, label, minLength, maxLength, content, extra, topicList)
        model.setCallBack callBack@{
            if (TextUtils.isEmpty(it?.get(BaseTopicModel.TOPIC_ID))) {
                Toast.makeText(activity, "关联话题 错误", Toast.LENGTH_SHORT).show()
            } else {
                val targetId = it?.get(BaseTopicModel.TOPIC_ID)
                // 重复 验证
                curData?.relateTopics?.forEach { item ->
                    if (targetId == item.topicId) {
                        Toast.makeText(activity, "已经关联过改话题了", Toast.LENGTH_SHORT).show()
                        // Leaves only the callback lambda, which skips the append and the rebuild
                        // for a duplicate id.
                        return@callBack
                    }
                }
                val bean = RelateTopicId()
                // Every field is required. A missing key, or a count that is not numeric, throws
                // at this point instead of adding a partial entry.
                bean.attendCount = it?.get(BaseTopicModel.TOPIC_ATTEND_COUNT)?.toInt()!!
                bean.imageUrl = it!![BaseTopicModel.TOPIC_IMAGE]!!
                bean.isWatch = it[BaseTopicModel.TOPIC_ISWATCH]?.toBoolean()!!
                bean.readCount = it[BaseTopicModel.TOPIC_READCOUNT]?.toInt()!!
                bean.topic = it[BaseTopicModel.TOPIC]!!
                bean.url = it[BaseTopicModel.TOPIC_URL]!!
                bean.topicId = it[BaseTopicModel.TOPIC_ID]!!

                curData?.relateTopics?.add(bean)
                // The rebuild shows the new row and re-evaluates the fold rule, so a third related
                // topic switches isCollect from 0 to 1.
                setData(true)
            }
        }
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_tab, BR.tagModel, model)
    }

    private fun getFace(face: String): UniversalAdapter.MultiItemModel<*> {
        val model = TopicItemFaceModel(activity) {
            this.addData(face)
        }
        model.state = curType
        // Only records the picked file path. Nothing is uploaded until the header callback leaves
        // edit mode.
        model.setCallBack {
            localFacePath = it?.get(BaseTopicModel.PATH)!!
        }
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_face, BR.faceModel, model)
    }

    /**
     * The callback toggles on the curType value at the time of the tap. MASTER_STATE enters edit
     * mode. MASTER_EDIT_STATE returns to MASTER_STATE and saves, uploading the pending face first
     * if there is one. Any other curType leaves the state unchanged but still rebuilds.
     */
    private fun getHead(): UniversalAdapter.MultiItemModel<*> {
        val model = TopicItemHeadModel(activity) {}
        model.state = curType
        model.addData()
        model.setCallBack {
            when (curType) {
                BaseTopicModel.MASTER_STATE -> {
                    curType = BaseTopicModel.MASTER_EDIT_STATE
                }
                BaseTopicModel.MASTER_EDIT_STATE -> {
                    curType = BaseTopicModel.MASTER_STATE
                    if (TextUtils.isEmpty(localFacePath)) {
                        saveTopicData()
                    } else {
                        uploadFace()
                    }
                }
            }

            // The rebuild is needed because setData adds the face tag and picker only in
            // MASTER_EDIT_STATE, and every row takes its state from curType when it is built.
            setData(true)
        }
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_head, BR.headModel, model)
    }

    private fun getEdit(content: String, minLength: Int, maxLength: Int, hint: String? = ""): UniversalAdapter.MultiItemModel<*> {
        val model = TopicItemEditModel(activity) {
        }
        model.state = curType
        // A null hint is passed to the row as an empty string.
        model.addData(content, minLength, maxLength, hint ?: "")
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_edit, BR.editModel, model)
    }

    private fun getTopic(imageUrl: String, isWatched: Boolean, topic: String, talkText: String, readText: String, topicId: String): UniversalAdapter.MultiItemModel<*> {
        val model =
                TopicItemModel(activity) {}
        model.state = curType
        // imageUrl goes through ImageUrlHelper.originalUrl before display; relate entries keep
        // the value as received.
        model.addData(ImageUrlHelper.originalUrl(imageUrl), isWatched, topic, talkText, readText, topicId)
        // Unlike the tag and header callbacks, this one does not rebuild; changeUserState patches
        // the existing rows.
        model.setCallBack {
            changeUserState(it?.get(BaseTopicModel.TARGET_ID), it?.get(BaseTopicModel.USER_OPER_TYPE))
        }
        return UniversalAdapter.MultiItemModel(R.layout.include_topic_section, BR.topicModel, model)
    }

    /**
     * The user row binds two variables: the TopicUserModel as its main model, and a UserFaceModel
     * added as an extra pair to variableIds. Taps go through the same changeUserState path as
     * topic rows.
     */
    private fun getUser(isWatchMaster: Boolean, nickname: String, bio: String, avatar: String, userGroupType: Int, userId: String): UniversalAdapter.MultiItemModel<*> {
        val model =
                TopicUserModel(activity) {}
        val model2 = UserFaceModel()
        val m = UniversalAdapter.MultiItemModel(R.layout.item_topic_user, BR.userModel, model)
        model2.setUserInfo(avatar, userGroupType, userId)
        m.variableIds.add(Pair(BR.userFaceModel, model2))
        model.state = curType
        model.addData(isWatchMaster, nickname, bio, avatar, userId)
        model.setCallBack {
            changeUserState(it?.get(BaseTopicModel.TARGET_ID), it?.get(BaseTopicModel.USER_OPER_TYPE))
        }
        return m
    }

    /**
     * Shown in place of the master row when the topic has no topicMaster. Its callback does
     * nothing.
     */
    private fun getApplyUser(): UniversalAdapter.MultiItemModel<*> {
        val model = TopicItemApplyModel(activity) {}
        model.setCallBack {}
        model.state = curType
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_user_apply, BR.applyModel, model)
    }

    private fun getCollect(): UniversalAdapter.MultiItemModel<*> {
        val model =
                TopicCollectModel(activity) {}
        // The row shows its folded state exactly when isCollect is 1.
        model.setState(isCollect == 1)
        model.setCallBack {
            // A tap flips between 1 (folded) and 2 (expanded). The row only exists when isCollect
            // is 1 or 2, so 0 is not reached from here.
            isCollect = if (isCollect == 1) 2 else 1
            model.setState(isCollect == 1)
            setData(true)
        }
        return UniversalAdapter.MultiItemModel(R.layout.item_topic_collect, BR.collectModel, model)
    }

    /**
     * Rebuilds the whole list in a fixed order. It rebuilds without notifying when called from
     * getData, and notifies the adapter when called from callbacks with true.
     */
    private fun setData(notifyAdapter: Boolean = false) {
        list.clear()
        //顶部部分
        list.add(getHead())
        list.add(getTag(false, "", activity.getString(R.string.string_all)))
        // The category row is built with 0 for both minimum and maximum length.
        list.add(getEdit(curData!!.category, 0, 0))
        if (curType == BaseTopicModel.MASTER_EDIT_STATE) {
            list.add(getTag(true, "", activity.getString(R.string.string_face)))
            list.add(getFace(curData!!.imageUrl))
        }
        list.add(getTag(true, "", activity.getString(R.string.string_gonggao), 1, 30, curData!!.announcement))
        list.add(getEdit(curData!!.brief, 1, 30, activity.getString(R.string.string_edit_gonggao_hit)))
        list.add(getTag(false, "", activity.getString(R.string.string_gm)))
        // Exactly one of the master row or the apply row is added.
        if (curData!!.topicMaster != null) {
            // The with block lets isWatchMaster be read from curData.
            with(curData!!) {
                val master = curData!!.topicMaster!!
                list.add(getUser(isWatchMaster,
                        master.nickname,
                        "",
                        master.avatar,
                        master.userGroupType,
                        master.userId.toString()))
            }

        } else {
            list.add(getApplyUser())
        }

        // Unlike the other tags, this one gets a tag text, a minimum of 3 and the topic title as
        // its extra value.
        list.add(getTag(false, activity.getString(R.string.string_guanlian), activity.getString(R.string.string_guanlian_topic), 3, 0, "", curData!!.topic))
        //添加话题列表
        if (curData!!.relateTopics.size > 2) {//大于2才有头几后面的列表
            if (isCollect == 0) {//代表没有操作过, 默认是折叠
                isCollect = 1
            }
        } else {
            isCollect = 0
        }

        // Example with five related topics and isCollect at 0: the check above sets it to 1,
        // indices 0 and 1 add topic rows, and index 2 adds the expand row and stops the loop. With
        // isCollect at 2, all five topic rows are added, then the fold row after index 4. An empty
        // relateTopics adds nothing.
        for (index in 0 until curData!!.relateTopics.size) {
            val relate = curData!!.relateTopics[index]
            when (isCollect) {
                0 -> {
                    list.add(getTopic(relate.imageUrl, relate.isWatch, relate.topic, "${relate.attendCount}${activity.getString(R.string.string_talk)}", "${relate.readCount}${activity.getString(R.string.string_read)}", relate.topicId))
                }
                1 -> when (index > 1) {
                    true -> {
                        // folded: only the first two topics and then the expand item
                        list.add(getCollect())
                        break
                    }
                    else -> list.add(getTopic(relate.imageUrl, relate.isWatch, relate.topic, "${relate.attendCount}${activity.getString(R.string.string_talk)}", "${relate.readCount}${activity.getString(R.string.string_read)}", relate.topicId))
                }
                2 -> {
                    list.add(getTopic(relate.imageUrl, relate.isWatch, relate.topic, "${relate.attendCount}${activity.getString(R.string.string_talk)}", "${relate.readCount}${activity.getString(R.string.string_read)}", relate.topicId))
                    if (index == curData!!.relateTopics.size - 1) {
                        list.add(getCollect())
                    }
                }
            }
        }

        // Casting to TopicDetailActivity gives access to its adapter. Only rebuilds triggered by
        // callbacks reach this branch.
        if (notifyAdapter) {
            with(activity as TopicDetailActivity) {
                adapter.setData(list)
            }
        }
    }

    /**
     * Dispatches a row action by operType. Removal deletes the matching section row from the
     * adapter and from list, then the matching entry from relateTopics, without a rebuild, so the
     * fold row is not re-evaluated until the next setData. Follow and unfollow send a request and
     * update rows and curData at once, without waiting for the response.
     */
    private fun changeUserState(targetId: String?, operType: String?) {
        if (operType == BaseTopicModel.TOPIC_REMOVE) {
            with(list.iterator()) {
                // The index is captured while iterating, and list.removeAt runs after the loop, so
                // list is not changed while its iterator is still open.
                var result = -1
                while (this.hasNext()) {
                    val item = this.next()
                    // Only section rows are cast to TopicItemModel. Other rows are skipped by the
                    // layout check before the cast.
                    if (item.layoutRes == R.layout.include_topic_section && (item.data as TopicItemModel).topicId == targetId) {
                        with(activity as TopicDetailActivity) {
                            result = list.indexOf(item)
                            adapter.removeByIndex<Any>(list.indexOf(item))
                        }
                        break
                    }
                }
                if (result != -1)
                    list.removeAt(result)
            }
            // Only the first entry whose id matches is removed.
            curData?.relateTopics?.iterator()?.run {
                var result = -1
                while (this.hasNext()) {
                    val item = this.next()
                    if (item.topicId == targetId) {
                        result = curData?.relateTopics?.indexOf(item)!!
                        break
                    }
                }
                if (result != -1) {
                    curData?.relateTopics?.removeAt(result)
                }
            }
        } else if (operType == BaseTopicModel.MASTER_WATCH) {
            // optType is 1 here for MASTER_WATCH and 2 in the MASTER_UNWATCH branch. The response
            // only affects the toast, and failures are silent.
            service.setAttentionUser(mapOf("userId" to targetId, "optType" to 1).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                    Toast.makeText(activity, activity.getString(R.string.string_attention_success), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                }
            })
            // Each user row and curData.isWatchMaster are set to followed straight away, so a
            // rebuild keeps the same state.
            list.forEach {
                if (it.layoutRes == R.layout.item_topic_user) {
                    (it.data as TopicUserModel).isAttent = true
                    (it.data as TopicUserModel).setState(curType)
                    curData?.isWatchMaster = true
                }
            }
        } else if (operType == BaseTopicModel.MASTER_UNWATCH) {
            service.setAttentionUser(mapOf("userId" to targetId, "optType" to 2).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {

                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                    Toast.makeText(activity, activity.getString(R.string.string_attention_click_success), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                }
            })
            // Mirrors the follow branch, marking every user row and curData.isWatchMaster as not
            // followed.
            list.forEach {
                if (it.layoutRes == R.layout.item_topic_user) {
                    (it.data as TopicUserModel).isAttent = false
                    (it.data as TopicUserModel).setState(curType)
                    curData?.isWatchMaster = false
                }
            }
        } else if (operType == BaseTopicModel.TOPIC_WATCH) {
            service.setAttentionTopic(mapOf("topicId" to targetId, "optType" to 1).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                    Toast.makeText(activity, activity.getString(R.string.string_attention_success), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                }
            })
            // Only the section row with the matching topicId is updated. The relateTopics entry is
            // changed as well, so a later setData keeps the watched flag.
            list.forEach {
                if (it.layoutRes == R.layout.include_topic_section) {
                    with((it.data as TopicItemModel)) {
                        if (targetId == topicId) {
                            isAttent = true
                            setState(curType)
                        }
                    }
                }
            }
            curData?.relateTopics?.forEach {
                if (it.topicId == targetId) {
                    it.isWatch = true
                }
            }
        } else if (operType == BaseTopicModel.TOPIC_UNWATCH) {
            service.setAttentionTopic(mapOf("topicId" to targetId, "optType" to 2).toRequestBody()).enqueue(object : JsonCallback2<String>(String::class.java) {
                override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                    Toast.makeText(activity, activity.getString(R.string.string_attention_click_success), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(isNetworkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {

                }
            })
            // Mirrors the topic follow branch, clearing isAttent on the matching row and isWatch
            // on the matching relateTopics entry.
            list.forEach {
                if (it.layoutRes == R.layout.include_topic_section) {
                    with(it.data as TopicItemModel) {
                        if (targetId == topicId) {
                            isAttent = false
                            setState(curType)
                        }
                    }
                }
            }
            curData?.relateTopics?.forEach {
                if (it.topicId == targetId) {
                    it.isWatch = false
                }
            }
        }
    }

    /**
     * Writes the new text into curData.brief and into each edit row whose type is 1, then
     * refreshes that row with the current curType. Rows are patched in place and nothing is
     * rebuilt.
     */
    fun changeShortDesc(content: String) {
        curData?.brief = content
        list.forEach {
            if (it.layoutRes == R.layout.item_topic_edit && (it.data as TopicItemEditModel).type == 1) {
                val item = it.data as TopicItemEditModel
                item.content.set(content)
                item.setState(curType)
            }
        }
    }

    /**
     * Same patching as changeShortDesc, but it writes curData.announcement and targets edit rows
     * whose type is 2.
     */
    fun changeAnnouncement(content: String) {
        curData?.announcement = content
        list.forEach {
            if (it.layoutRes == R.layout.item_topic_edit && (it.data as TopicItemEditModel).type == 2) {
                val item = it.data as TopicItemEditModel
                item.content.set(content)
                item.setState(curType)
            }
        }
    }
}
