/*
 * Shows a paged list of the articles published by one user, headed by that user's profile model.
 * On refresh, the inner loader first fetches the user's info and stores it, refreshes the header,
 * and only then hands control to the base list refresh. The page requests read the stored user id
 * and the page info parsed from each IndexEntity response. buildItems turns each response into
 * content models, putting the header model first on page 1 and toggling the tab model by whether
 * anything is left to show.
 */
package com.quanora.centre.fragment

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.R
import com.quanora.centre.activity.user.model.UserHeadModel
import com.quanora.centre.activity.user.model.UserHeaderModel
import com.quanora.centre.activity.user.model.UserTabModel
import com.quanora.centre.databinding.IncludeUserSpaceBinding
import com.quanora.centre.event.UserInfoChangedEvent
import com.quanora.centre.service.CentreService
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.base.safe.SafeActivity
import com.quanora.common.extend.dpToPx
import com.quanora.common.extend.toRequestBody
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.activity.content.ContentListBuilder
import com.quanora.home.entity.IndexEntity
import com.quanora.user.network.JsonCallback
import com.quanora.user.info.UserInfo
import com.quanora.user.info.UserInfoData
import com.quanora.user.service.PageInfo

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import retrofit2.Call

class MyPublishFragment: ListLoadDataFragment() {
    companion object {
        /**
         * Builds the fragment with its arguments in a fresh Bundle; onSafeCreate reads them back
         * under the same three keys.
         */
        fun newInstance(userId: String, userName: String, logType: Int): ListLoadDataFragment {
            val fragment = MyPublishFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putString("userId", userId)
            fragment.arguments?.putString("userName", userName)
            fragment.arguments?.putInt("logType", logType)
            return fragment
        }
    }

    /**
     * Inner so the network callbacks can reach the outer fragment's adapter and onLoadMoreFailed
     * to show error states; it keeps the fetched user info for the page requests.
     */
    inner class UserSpaceModel(private val fragment: MyPublishFragment): BaseLoader(fragment) {
        private var userInfoData: UserInfoData? = null

        val service by lazy { CentreService.create() }

        /**
         * Drives orderBy in both page requests: with the value 1 set here the body carries orderBy
         * 1, and 0 would send 2.
         */
        private var sortType = 1

        public fun userInfoData(f: UserInfoData?) {
            this.userInfoData = f
        }

        public fun getUserInfoData() = userInfoData

        /**
         * Always asks for page 1; the userId entry is null until loadUser has stored a
         * UserInfoData.
         */
        override fun createFirstPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return arrayListOf<BaseLoadDataAdapter2.LoadItem<*>>().apply {
                this.add(BaseLoadDataAdapter2.DataSourceRequest(service.getArticalesById(mapOf(
                        "orderBy" to if (sortType == 0) 2 else 1,
                        "userId" to userInfoData?.let { userInfoData?.id },
                        "page" to 1,
                        "pageSize" to pageInfo.pageSize).toRequestBody()), IndexEntity::class.java))
            }
        }

        /**
         * Asks for the page after the last parsed one, e.g. currentPage 2 gives page 3, with the
         * same order, user and page size as the first page.
         */
        override fun createNextPageRequests(o: Any?): List<BaseLoadDataAdapter2.LoadItem<*>> {
            return arrayListOf<BaseLoadDataAdapter2.LoadItem<*>>().apply {
                this.add(BaseLoadDataAdapter2.DataSourceRequest(service.getArticalesById(mapOf(
                        "orderBy" to if (sortType == 0) 2 else 1,
                        "userId" to userInfoData?.let { userInfoData?.id },
                        "page" to pageInfo.currentPage + 1,
                        "pageSize" to pageInfo.pageSize).toRequestBody()), IndexEntity::class.java))
            }
        }

        public fun loadUser(userId: String, userName: String, callback: () -> Unit) {
            // With no id and no name there is nothing to look up, so the error layout replaces the
            // list and the load is reported as failed with code 0.
            if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(userName)) {
                val params = EmptyViewParams()
                params.image = R.drawable.img_empty_net_error
                params.explain = "用户失去同步"
                params.describe = null
                this@MyPublishFragment.adapter.applyErrorSettingParams(params)
                this@MyPublishFragment.adapter.clearModelList()
                this@MyPublishFragment.onLoadMoreFailed(0, "用户失去同步")
            } else {
                // Only userId goes to the service; userName takes part only in the emptiness check
                // above.
                service.getUserInfo(userId).enqueue(object : JsonCallback<UserInfoData>(UserInfoData::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawObject: JSONObject, t: UserInfoData?) {
                        handleUserInfo(call, rawObject, t)
                    }

                    private fun handleUserInfo(call: Call<ResponseBody>, rawJson: JSONObject, data: UserInfoData?) {
                        // The callback runs only when data came back, so the caller's follow-up
                        // (header update and list refresh) never sees stale or missing user info.
                        if (data != null) {
                            userInfoData(data)
                            callback()
                        } else {
                            // A successful call with no parsable user becomes the same error
                            // layout as above, with its own message, a cleared list and code 0.
                            val params = EmptyViewParams()
                            params.image = R.drawable.img_empty_net_error
                            params.explain = "该用户不存在"
                            params.describe = null
                            this@MyPublishFragment.adapter.applyErrorSettingParams(params)
                            this@MyPublishFragment.adapter.clearModelList()
                            this@MyPublishFragment.onLoadMoreFailed(0, "该用户不存在")
                        }
                    }

                    override fun onFailure(networkError: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        super.onFailure(networkError, code, call, t)
                        // Passes on the HTTP or error code and an empty message when the throwable
                        // has none.
                        this@MyPublishFragment.onLoadMoreFailed(code, t.message ?: "")
                    }

                })
            }
        }

    }

    /**
     * Held as an explicit Lazy so that createLoader and getAdapterInstance share one loader
     * instance.
     */
    private val modelLazy: Lazy<UserSpaceModel> = lazy { UserSpaceModel(this) }
    /**
     * Its fixed id 1000L is what isAdapterEmpty discounts when counting real content.
     */
    private val headerModel by lazy { UserHeaderModel(UserHeadModel(activity as SafeActivity, null)).apply { id(1000L) } }
    private var userId = ""
    private var userName = ""
    private var logType = 0
    private var binding: IncludeUserSpaceBinding? = null

    override fun eventReflect() = true

    override fun registerNetworkReceiver() = true

    override fun unregisterNetworkReceiver() = false

    override fun createLoader(): BaseLoader {
        return getAdapterInstance()
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        userId = arguments?.getString("userId") ?: ""
        userName = arguments?.getString("userName") ?: ""
        logType = arguments?.getInt("logType") ?: 0
        // Falls back to "0" so the later userId.toLong() calls have a number to parse rather than
        // an empty string.
        if (TextUtils.isEmpty(userId)) {
            userId = "0"
        }
    }

    override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
        // Inflated without a parent; the base class receives the root, the refresh layout and the
        // recycler view through ContentViews.
        binding = DataBindingUtil.inflate<IncludeUserSpaceBinding>(LayoutInflater.from(context), R.layout.include_user_space, null, false) as IncludeUserSpaceBinding
        return BaseLoadDataFragment.ContentViews(binding!!.root as ViewGroup, binding!!.xRefreshLayout, binding!!.recyclerview)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        bindRefreshListeners()
        setupEmptyViews()
        initRefreshLayout()
    }

    private fun bindRefreshListeners() {
        // Adds 16dp spacing in both dimensions, only around views of the item_content_list_comment
        // type.
        val itemDecoration = SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.cyan_user_f6f9ff)
                .setIncludedViewTypes(R.layout.item_content_list_comment)
        recyclerView?.addItemDecoration(itemDecoration)
        // With no item animator, changes such as the header's notifyModelChanged redraw in place
        // with no change animation.
        recyclerView?.setItemAnimator(null)
    }

    private fun setupEmptyViews() {
        val params = EmptyViewParams()
        params.image = R.drawable.img_empty_not_data
        // The empty text depends on whether the viewed user is the logged-in one, compared as
        // numbers.
        params.explain = if (UserInfo.uid == userId.toLong()) "您暂未发布内容" else "用户暂未发布内容"
        params.describe = null
        adapter.applyEmptySettingParams(params)
        val params_error = EmptyViewParams()
        params_error.image = R.drawable.img_empty_net_error
        params_error.explain = context?.getString(R.string.string_common_net_error_explain)
        params_error.describe = null
        adapter.applyErrorSettingParams(params_error)
    }

    /**
     * The first IndexEntity in the batch supplies the paging; a batch with none yields null.
     */
    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        for (`object` in datas) {
            if (`object` is IndexEntity) {
                val pageInfo = PageInfo()
                pageInfo.currentPage = `object`.page
                pageInfo.totalPage = `object`.totalPage
                pageInfo.pageSize = `object`.pageSize
                return pageInfo
            }
        }
        return null
    }

    override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
        val dataModels = ArrayList<EpoxyModel<*>>()
        for (`object` in datas) {
            if (`object` is IndexEntity) {
                // Owner and visitor styles differ only in the style passed to ContentListBuilder;
                // both tag the models with "user".
                if (UserInfo.uid == userId.toLong()) {
                    dataModels.addAll(ContentListBuilder.buildModels(this@MyPublishFragment.activity as SafeActivity, `object`.list,
                            this@MyPublishFragment.adapter, ContentListBuilder.ownerStyle(),
                            "user"))
                } else {
                    dataModels.addAll(ContentListBuilder.buildModels(this@MyPublishFragment.activity as SafeActivity, `object`.list,
                            this@MyPublishFragment.adapter, ContentListBuilder.visitorStyle(),
                            "user"))
                }

                // With no new items and no content left, the tab model is hidden. Otherwise it is
                // shown.
                if (dataModels.isEmpty() && isAdapterEmpty()) {
                    // 隐藏布局
                    val emptyModel = adapter.models.find { m -> m is UserTabModel }
                    if (emptyModel != null) {
                        adapter.hideModel(emptyModel)
                    }
                } else {
                    val emptyModel = adapter.models.find { m -> m is UserTabModel }
                    if (emptyModel != null) {
                        adapter.showModel(emptyModel)
                    }
                }
            }
        }
        // the user's head (counts, follow, chat) leads the first page
        if (getPageInfo().currentPage == 1) {
            // Inserted at index 0 so the header sits above the first page's content and is not
            // repeated on later pages.
            dataModels.add(0, headerModel)
        }
        return dataModels
    }


    /**
     * Counts only real content: from the model count it subtracts the empty model, the top
     * decoration and the models with ids 1000L and 1001L. E.g. 3 models made of the empty model,
     * the header (1000L) and one article leave 1, so the adapter is not empty.
     */
    override fun isAdapterEmpty(): Boolean {
        var superEmpty = super.isAdapterEmpty()
        if (!superEmpty) {
            var size = adapter.models.size
            if (adapter.hasEmptyModel()) {
                size--
            }
            if (adapter.hasTopDecoration()) {
                size--
            }
            if (adapter.containsModelId(1000L)) {
                size--
            }
            if (adapter.containsModelId(1001L)) {
                size--
            }
            superEmpty = (size == 0)
        }
        return superEmpty
    }

    override fun onRefresh() {
        // The user is fetched before the list, since the page requests read the user id that this
        // callback has just stored.
        getAdapterInstance().loadUser(userId, userName) {
            val m = adapter.models.find { m -> m is UserHeaderModel }
            // The lazily kept header is updated too, so a later page-1 build inserts it with the
            // fresh info even when it is not in the adapter yet.
            headerModel.getData().userInfoData = getAdapterInstance().getUserInfoData()
            if (m != null) {
                (m as UserHeaderModel).getData().userInfoData = getAdapterInstance().getUserInfoData()
                // The header model is redrawn, now holding the fresh user info.
                adapter.notifyModelChanged(m)
            }
            // Runs only after a successful user load; on failure the loader has already reported
            // the error and the list is not refreshed.
            super.onRefresh()
        }
    }

    @Subscribe
    fun onRefreshData(event: UserInfoChangedEvent) {
        // Reloads only when the viewed user is the logged-in one, comparing the uid as text with
        // the stored id string.
        if (UserInfo.uid.toString().equals(userId)) {
            onRefresh()
        }

    }

    /**
     * Returns the single loader held by modelLazy, creating it on first use.
     */
    private fun getAdapterInstance(): UserSpaceModel {
        return modelLazy.value
    }

    private fun initRefreshLayout() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
