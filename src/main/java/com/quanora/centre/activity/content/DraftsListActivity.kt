/*
 * Shows the saved rich-text drafts as a list inside a single-fragment activity, with an edit
 * toggle on the toolbar. The activity adds DraftsListFragment and sets a title and a right-side
 * action. The fragment's loader, DraftsListFragmentModel, runs one DraftsSource that reads every
 * draft from DraftManager.DraftStore, and buildItems turns that list into DraftItemModel rows. The
 * list reloads on each resume and after the last row is deleted. Edit mode lives in two places
 * that toggleEditMode flips together: the toolbar label text and each row's isEditDelete flag.
 */
package com.quanora.centre.activity.content

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.centre.R
import com.quanora.centre.activity.content.adapter.DraftItemModel
import com.quanora.centre.activity.content.model.DraftsListModel
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.EmptyViewParams
import com.quanora.common.listener.ToolbarActionListener
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.richtext.draft.manager.DraftManager
import com.quanora.user.richtext.entity.DraftEditEntity
import com.quanora.user.service.PageInfo
import org.jetbrains.anko.alert

@Route(path = "/centre/new_drafts_list")
class DraftsListActivity : OneFragmentActivity() {

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        addFragment(DraftsListFragment.newInstance())
        toolsBarManager.apply {
            clear()
            setTitle("草稿箱")
            (registerNetworkReceiver() as? DraftsListFragment)?.toggleEditMode(findViewById(R.id.right_text))
            // The label "编辑" must match the string toggleEditMode compares against, or the first
            // toggle would start in the wrong state.
            setRightAction("编辑", R.color.black_common_2b2b2b, object : ToolbarActionListener {
                override fun onAction(view: View?) {
                    (registerNetworkReceiver() as? DraftsListFragment)?.toggleEditMode(findViewById(R.id.right_text))
                }
            })
        }
    }

    class DraftsListFragment : ListLoadDataFragment() {
        var emptyView: View? = null
        private val model by lazy { DraftsListFragmentModel(this) }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
            initRefreshLayout()
        }

        override fun onSafeResume() {
            super.onSafeResume()
            // Reloading on every resume re-reads the draft store, so drafts saved or removed on
            // another screen show up when the user returns.
            onRefresh()
        }

        private fun initRefreshLayout() {
            adapter.applyEmptySettingParams(EmptyViewParams().apply {
                describe = null
                image = R.drawable.img_empty_not_data
                explain = "草稿箱暂无内容"
            })
        }

        /**
         * With no page info and an empty next-page request list, all drafts arrive in a single
         * load.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        /**
         * The first-page request list holds only one DraftsSource, so datas[0] is that source's
         * whole draft list, and each draft becomes one row keyed by its id.
         */
        override fun buildItems(datas: List<Any>): List<EpoxyModel<*>> {
            val models = arrayListOf<EpoxyModel<*>>()
            // the first loaded item holds the whole draft list
            datas[0].let { entity ->
                entity as List<DraftEditEntity>
                entity.forEach { editEntity ->
                    val itemModel = DraftItemModel(adapter).id(editEntity.id)
                    models += itemModel.model(DraftsListModel(activity!!, editEntity, { model, v ->
                        activity?.alert("是否删除草稿？") {
                            positiveButton(android.R.string.yes) {
                                val curAdapter = adapter
                                for (epoxyModel in curAdapter.models) {
                                    if (epoxyModel !is DraftItemModel) {
                                        continue
                                    } else if (epoxyModel.getDraftModel() == model) {
                                        model.draftEditEntity.removeEntity()
                                        curAdapter.removeModel(epoxyModel)
                                        break
                                    }
                                }
                                // When the last row is removed, a refresh reloads from the store
                                // so the empty view set up in initRefreshLayout can appear.
                                if (isAdapterEmpty()) {
                                    onRefresh()
                                }
                            }
                            negativeButton(android.R.string.no) { }
                        }?.show()
                    }))
                }
            }
            emptyView?.visibility = if (models.isEmpty()) View.GONE else View.VISIBLE
            return models
        }

        /**
         * The label text is the only record of the mode. For example, if the label reads "编辑" and
         * the rows have isEditDelete false, the label becomes "完成" in blue and every row is set to
         * true.
         */
        fun toggleEditMode(tvAction: TextView?) {
            tvAction?.let {
                val isEditMode = it.text == "编辑"
                it.text = if (isEditMode) "完成" else "编辑"
                val textColorId = if (isEditMode) R.color.blue_centre_027aff else R.color.black_common_2b2b2b
                it.setTextColor(it.context.resources.getColor(textColorId))
            }
            adapter.models.forEach { it ->
                val itemModel = it as? DraftItemModel ?: return@forEach
                // Each row's flag is inverted on its own, so rows stay in step only if they all
                // started with the same value.
                itemModel.getDraftModel().isEditDelete.set(!itemModel.getDraftModel().isEditDelete.get())
            }
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun eventReflect(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        /**
         * The first page always has exactly one request, and there is never a next page.
         */
        class DraftsListFragmentModel(fragment: DraftsListFragment) : BaseLoader(fragment) {
            override fun createFirstPageRequests(page: Any?): List<LoadItem<*>> =
                    listOf<LoadItem<*>>(DraftsSource())

            override fun createNextPageRequests(page: Any?): List<LoadItem<*>> = arrayListOf<LoadItem<*>>()

            class DraftsSource : LoadItem<List<DraftEditEntity>?>() {
                override fun load(): List<DraftEditEntity>? {
                    return loadDrafts()
                }

                private fun loadDrafts(): List<DraftEditEntity>? {
                    // Reads every stored draft synchronously when the loader runs; the result may
                    // be null.
                    return DraftManager.DraftStore.loadAll()
                }
            }
        }

        companion object {
            fun newInstance(): Fragment {
                return DraftsListFragment()
            }
        }
    }

    companion object {
        fun navigate() {
            // The path must match the @Route value on DraftsListActivity, or navigation will not
            // reach this screen.
            ARouter.getInstance()
                    .build("/centre/new_drafts_list")
                    .navigation()
        }
    }
}
