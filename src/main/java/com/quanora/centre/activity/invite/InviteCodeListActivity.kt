/*
 * Shows a titled screen with one list fragment that loads the user's invite codes. The activity
 * clears the toolbar, sets its title and adds the fragment. The fragment hands loading to a lazily
 * created loader model. For the first page and every later page, the model sends the same single
 * getMyInviteCode request, parsed as MyInviteCode. The fragment then turns the loaded objects into
 * Epoxy models in buildItems and sets up an empty-list view and item spacing once its view exists.
 */
package com.quanora.centre.activity.invite

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.R
import com.quanora.centre.entity.MyInviteCode
import com.quanora.centre.service.CentreService
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.service.PageInfo

@Route(path = "/centre/new_invite_code")
class InviteCodeListActivity : OneFragmentActivity(){
    companion object;

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The title is set after clear(), so the title is the last toolbar change made here.
        toolsBarManager.clear()
        toolsBarManager.setTitle("邀请好友")
        addFragment(InviteCodeListFragment.newInstance());
    }

    class InviteCodeListFragment :ListLoadDataFragment(){
        companion object {
            fun newInstance() : Fragment = InviteCodeListFragment()
        }
        /**
         * The model is built on first access, which comes through createLoader, and keeps a
         * reference to this fragment.
         */
        private val model by lazy { InviteCodeListFragmentModel(this) }

        override fun createLoader(): BaseLoader = model

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
            initRefreshLayout()
            bindRefreshListeners()
        }

        /**
         * When the list is empty, the adapter shows an image and an explanation with no
         * description line.
         */
        private fun initRefreshLayout() {
            val params = EmptyViewParams()
            params.describe = null
            params.image = R.drawable.img_empty_not_data
            params.explain = "没有可用的邀请码哦"
            adapter.applyEmptySettingParams(params)
        }

        private fun bindRefreshListeners() {
            // Both spacing values are 16dp turned into whole pixels, with a transparent colour.
            // Only item_content_list_comment views get them. context!! throws if the fragment has
            // no context at this point.
            val decoration = SampleDecoration(dpToPx(context!!, 16f).toInt(), dpToPx(context!!, 16f).toInt(), R.color.transparent)
                    .setIncludedViewTypes(R.layout.item_content_list_comment)
            // If recyclerView is null, the safe call skips adding the decoration.
            recyclerView?.addItemDecoration(decoration)
        }


        class InviteCodeListFragmentModel(fragment: InviteCodeListFragment) : BaseLoader(fragment){
            /**
             * One service instance is created lazily and reused for every request.
             */
            private val service by lazy { CentreService.create() }
            override fun createFirstPageRequests(pageInfo: Any?): MutableList<LoadItem<*>> {
                return mutableListOf(DataSourceRequest(service.getMyInviteCode(), MyInviteCode::class.java));
            }

            /**
             * Every next-page load sends the same request as the first page.
             */
            override fun createNextPageRequests(pageInfo: Any?): MutableList<LoadItem<*>> {
                return createFirstPageRequests(pageInfo)
            }
        }

        /**
         * Each loaded object is matched by type, and unmatched types add nothing; a new list is
         * returned on each call.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val modelList:MutableList<EpoxyModel<*>> = mutableListOf()
            datas.forEach { value ->
                when(value){
                    // MyInviteCode entries currently produce no item models
                    is MyInviteCode->{
                    }
                }
            }
            return  modelList
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        override fun eventReflect(): Boolean {
            return false
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        /**
         * Returns null whatever data was loaded.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null;
        }
    }

}
