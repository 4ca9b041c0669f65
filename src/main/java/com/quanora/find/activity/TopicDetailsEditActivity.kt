/*
 * Shows an editor for the topic held in the shared companion field topicDetails, which the caller
 * sets before opening the screen; when it is null, initData adds neither the fragment nor the
 * toolbar. The fragment's loader sends two first-page requests and buildItems reads their raw JSON
 * strings by position, fills lists on the shared TopicDetailsEditModel and builds the base info,
 * optional game info and child topic rows. The done action uploads a newly picked local image if
 * needed, then posts the model's issue info, and SaveTopicDetailsCallback reports the outcome.
 * Child topics are removed through a request or appended later via addChildTopic.
 */
package com.quanora.find.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.manager.showToast
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.toRequestBody
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.find.R
import com.quanora.find.activity.epoxy.BaseInfoModelBuilder
import com.quanora.find.activity.epoxy.ChildTopicModelBuilder
import com.quanora.find.activity.epoxy.GameInfoModelBuilder
import com.quanora.find.activity.epoxy.TopicBarModelBuilder
import com.quanora.find.activity.model.TopicDetailsEditModel
import com.quanora.find.activity.model.TopicRemoveModel
import com.quanora.find.entity.ChildrenTopics
import com.quanora.find.entity.TopicDetailsEntity
import com.quanora.find.service.TopicApiService
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.network.JsonCallback2
import com.quanora.user.oss.OssHelper
import com.quanora.user.richtext.model.UploadModel
import com.quanora.user.service.PageInfo
import com.quanora.user.widget.epoxy.LayoutCustomViewModel
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class.
 */
@Route(path = "/topic/new_topic_details_edit")
class TopicDetailsEditActivity : OneFragmentActivity() {

    /**
     * Created on first use, which is only a done tap that has a local image still to upload.
     */
    private val upload: UploadModel by lazy {
        UploadModel()
    }

    val service: TopicApiService by lazy {
        TopicApiService.create()
    }

    /**
     * The same instance is added in initData and read by the done action and submitEdit, so all of
     * them work on one itemModel.
     */
    val topicDetailsEditFragment: TopicDetailsEditFragment by lazy {
        // after a rotation the fragment manager has already brought back the one being edited
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? TopicDetailsEditFragment ?: TopicDetailsEditFragment.newInstance()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without an entity the fragment's itemModel would throw on topicDetails!!, so the screen
        // stays empty with no toolbar action.
        if (topicDetails == null) {
            return
        }
        addFragment(topicDetailsEditFragment)
        initTitleBar()
    }

    private fun initTitleBar() {
        toolsBarManager.setup()
        toolsBarManager.setTitle("话题详情")
        toolsBarManager.setRightAction("完成", R.color.blue_user_027aff, object : ToolbarActionListener {
            override fun onAction(view: View?) {
                // The dialog stays up across the upload and the save; upload failure, a null issue
                // info and both save callbacks each dismiss it.
                dialogManager.show()
                val fragment = topicDetailsEditFragment
                val model = fragment.itemModel
                // Upload a newly picked local image first, then submit with its url
                if (!TextUtils.isEmpty(model.imagePath) && TextUtils.isEmpty(model.imageUrl)) {
                    // imagePath was just checked as non-empty, so the !! holds here.
                    upload.startSingleOssTask(upload.getUploadEntity(model.imagePath!!), object : OssHelper.UploadCallback {
                        override fun onSuccess(task: OSSAsyncTask<*>, url: String) {
                            // Storing the url makes getIssueInfo include it, and because imageUrl
                            // is now set, a later tap after a failed save skips the upload.
                            model.imageUrl = url
                            submitEdit()
                        }

                        override fun onFailure(task: OSSAsyncTask<*>?, resultMes: String) {
                            // Left empty so the next done tap uploads the image again.
                            model.imageUrl = null
                            dialogManager.dismiss()
                            toastManager.showToast("保存失败")
                        }

                    })
                } else {
                    submitEdit()
                }
            }
        })
    }

    private fun submitEdit() {
        val model = topicDetailsEditFragment.itemModel
        val issueInfo = model.getIssueInfo()
        // No request is sent and no toast is shown on this path; only the dialog is closed.
        if (issueInfo == null) {
            dialogManager.dismiss()
            return
        }
        // The callback keeps this activity to dismiss the dialog, notify listeners and finish it
        // on success.
        service.saveTopicDetailsEdit(issueInfo).enqueue(SaveTopicDetailsCallback(String::class.java, this))
    }

    override fun onDestroyCallback() {
        super.onDestroyCallback()
        // Clears the shared entity so it does not outlive this screen; a screen recreated on
        // rotation keeps it. SaveTopicDetailsCallback reads it with !!, so saving must finish
        // before this point.
        if (!isChangingConfigurations) topicDetails = null
    }

    companion object {

        /**
         * Set by the caller before navigation, read by itemModel and buildItems, changed when
         * child topics are added or removed, and cleared in onDestroyCallback.
         */
        var topicDetails: TopicDetailsEntity? = null
    }

    class TopicDetailsEditFragment : ListLoadDataFragment() {

        /**
         * No page info and an empty next-page request list mean the list loads only once.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null
        }

        /**
         * Reuses the activity's service; the cast assumes this fragment is hosted by
         * TopicDetailsEditActivity.
         */
        val service: TopicApiService by lazy {
            val activity = activity as TopicDetailsEditActivity
            activity.service
        }

        /**
         * Built once from topicDetails; initData never adds the fragment while the entity is null,
         * so the !! holds on that path.
         */
        val itemModel: TopicDetailsEditModel by lazy {
            TopicDetailsEditModel(this, topicDetails!!)
        }

        private val dataModel: TopicDetailsEditFragmentModel by lazy {
            TopicDetailsEditFragmentModel(this)
        }

        companion object {
            fun newInstance(): TopicDetailsEditFragment {
                return TopicDetailsEditFragment()
            }
        }

        override fun eventReflect(): Boolean {
            return false
        }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
            recyclerView?.setBackgroundColor(Color.WHITE)
        }

        override fun createLoader(): BaseLoader {
            return dataModel
        }

        /**
         * datas holds the first-page responses in request order. Each build reparses both lists
         * and replaces them on the model. Example: category value "3" with gameResp present and
         * primary 1 with two children gives base info, game info, bar, button and two child rows.
         */
        override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
            val items = mutableListOf<EpoxyModel<*>>()
            parseIssuePlatforms(datas)
            parseGameTypes(datas)
            items.add(BaseInfoModelBuilder().id("base_info").model(itemModel))

            // Game info is shown only for category value "3" when gameResp is present.
            if (topicDetails?.categoryValue?.value == "3" && topicDetails?.gameResp != null) {
                items.add(GameInfoModelBuilder().id("game_info").model(itemModel))
            }
            if (topicDetails != null) {
                if (topicDetails!!.primary == 1) {
                    addChildTopicItems(items)
                }
            }
            return items
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        /**
         * Expects datas[0] to be the platforms response as a JSON string holding an issuePlatforms
         * array; each entry becomes a (name, value) pair.
         */
        private fun parseIssuePlatforms(datas: List<Any?>) {
            val obj = datas[0]
            val json = JSONObject(obj as String)
            val dataArray = json.optJSONArray("issuePlatforms")
            val list = mutableListOf<Pair<String, String>>()
            (0 until dataArray.length())
                    .map {
                        dataArray.optJSONObject(it)
                    }
                    .toList()
                    .forEach {
                        val name = it.optString("name")
                        val value = it.optString("value")
                        list.add(Pair(name, value))
                    }
            itemModel.platformList = list
        }

        /**
         * Pairs here are (value, name), the reverse of the platform pairs, so code that reads
         * gameTypeList must take the value from first.
         */
        private fun parseGameTypes(datas: List<Any?>) {
            val obj = datas[1]
            val json = JSONObject(obj as String)
            val dataArray = json.optJSONArray("gameTypes")
            val list = mutableListOf<Pair<String, String>>()
            (0 until dataArray.length())
                    .map {
                        dataArray.optJSONObject(it)
                    }
                    .toList()
                    .forEach {
                        val value = it.optString("value")
                        val name = it.optString("name")
                        list.add(Pair(value, name))
                    }
            itemModel.gameTypeList = list
        }

        /**
         * The bar and the attend button come before the rows; every row gets the parent topicId,
         * which its remove request needs.
         */
        private fun addChildTopicItems(items: MutableList<EpoxyModel<*>>) {
            items.add(TopicBarModelBuilder().id("topic_bar").text("子话题"))
            items.add(LayoutCustomViewModel(itemModel.topicAttentChildBt).id("topic_bt"))
            //展示子话题
            topicDetails!!.childrenTopics.forEach {
                addChildTopic(it.topic, it.topicId, topicDetails!!.topicId
                        , it.imageUrl, it.url, it.readCount, it.attendCount, it.isWatch, items, childrenTopics = it)
            }
        }

        /**
         * Has two modes. During buildItems, items is non-null and the existing entry is passed.
         * With null items it adds a newly attended topic: the entry is recorded on the shared
         * entity, appended to the adapter and scrolled into view.
         */
        fun addChildTopic(topic: String, topicId: String, mainTopicId: String, imageUrl: String, topicUrl: String, readCount: Int, attendCount: Int, isWatch: Boolean, items: MutableList<EpoxyModel<*>>?, childrenTopics: ChildrenTopics?) {
            // Reusing the passed entry lets the remove on success find this same entry in
            // childrenTopics.
            val childTopic = childrenTopics ?: ChildrenTopics(attendCount, imageUrl, isWatch, 2, readCount, topic, topicId, topicUrl)
            val itemModel = ChildTopicModelBuilder(paddingLeft = dpToPx(context!!, 32f).toInt(), paddingRight = dpToPx(context!!, 32f).toInt())
            // Removing posts optType 2 with both ids; only a successful reply drops the row and
            // the entity entry, so a failure leaves both as they were.
            val topicModel = TopicRemoveModel(topic, topicId, {
                service
                        .optTopicPrimarySub(mapOf("optType" to 2, "primaryTopicId" to mainTopicId
                                , "subTopicId" to topicId).toRequestBody())
                        .enqueue(object : JsonCallback2<String>(String::class.java) {
                            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, parseData: String?) {
                                // itemModel here is this row's builder, which shadows the
                                // fragment's TopicDetailsEditModel.
                                adapter.removeModel(itemModel)
                                topicDetails?.childrenTopics?.remove(childTopic)
                                toastManager.showToast("移除成功")
                            }

                            override fun onFailure(isNetError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                                toastManager.showToast("移除失败")
                            }

                        })
            }).setTopicInfo(readCount, attendCount, imageUrl)
            if (items != null) {
                items.add(itemModel.id(topicId).model(topicModel))
            } else {
                topicDetails?.childrenTopics?.add(childTopic)
                adapter.appendModel(itemModel.id(topicId).model(topicModel))
                // After the append the new row sits at size - 1; with five models it scrolls to
                // position 4.
                recyclerView?.smoothScrollToPosition(adapter.models.size - 1)
            }
        }

        /**
         * Supplies the fragment's requests; the fragment's service is reached through the outer
         * reference.
         */
        inner class TopicDetailsEditFragmentModel(private val fragment: TopicDetailsEditFragment) : BaseLoader(fragment) {

            override fun createNextPageRequests(page: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
                return mutableListOf()
            }

            /**
             * The order of these requests fixes the datas order: platforms at index 0 and game
             * types at index 1, as the parsers expect.
             */
            override fun createFirstPageRequests(page: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
                return mutableListOf(
                        BaseLoadDataAdapter2.DataSourceRequest(this@TopicDetailsEditFragment.service.getIssuePlatforms(), String::class.java),
                        BaseLoadDataAdapter2.DataSourceRequest(this@TopicDetailsEditFragment.service.getGameType(), String::class.java)
                )
            }

        }

    }
}
