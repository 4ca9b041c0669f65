/*
 * Shows a notification switch settings screen. The activity is opened through an ARouter route
 * with an integer type and hosts a single fragment that receives that type in its arguments. The
 * fragment's loader makes one request for all switch states, and buildItems turns the returned
 * entity list into Epoxy rows filtered by the type. Toggling a row sends an on or off request for
 * that box code and flips the row back if the request fails. Whenever a switch is on while system
 * notifications are disabled, a dialog offers to open the notification settings.
 */
package com.quanora.message.activity.inform

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.epoxy.EpoxyModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2.DataSourceRequest
import com.quanora.common.base.loader.BaseLoadDataAdapter2.LoadItem
import com.quanora.common.base.loader.BaseLoadDataFragment
import com.quanora.message.R
import com.quanora.message.databinding.FragmentInformSwitchBinding
import com.quanora.message.activity.inform.item.ItemInformSwitchModel
import com.quanora.message.activity.inform.model.InformSwitchModel
import com.quanora.message.entity.InformSwitchEntity
import com.quanora.message.service.MessageApiService
import com.quanora.user.activity.OneFragmentActivity
import com.quanora.user.network.JsonCallback2
import com.quanora.user.service.PageInfo
import com.quanora.user.utils.NotificationUtils
import okhttp3.ResponseBody
import org.jetbrains.anko.bundleOf
import org.json.JSONObject
import retrofit2.Call

/**
 * The route path here must match the one built in navigate().
 */
@Route(path = "/message/inform_switch")
class InformSwitchActivity : OneFragmentActivity() {

    /**
     * Filled from the "type" intent extra by the generated injector before initData reads it. It
     * stays 0 when the extra is absent.
     */
    @JvmField
    @Autowired(name = "type")
    var type = 0

    companion object Navigator {
        /**
         * The type chosen here decides which switch rows the fragment shows, through the when
         * branch in buildItems.
         */
        fun navigate(type: Int) {
            ARouter.getInstance().build("/message/inform_switch")
                    .withInt("type", type)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }

    /**
     * The type is copied into the fragment's arguments, so the fragment never reads this activity
     * field directly.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        addFragment(InformSwitchFragment.create(type))
        toolsBarManager.setup()
        toolsBarManager.setTitle("消息设置")
    }

    class InformSwitchFragment : ListLoadDataFragment() {
        companion object Factory {
            fun create(type: Int): Fragment {
                return InformSwitchFragment().apply {
                    arguments = bundleOf("type" to type)
                }
            }
        }

        /**
         * Read lazily from the arguments set by create. A fragment built without arguments falls
         * back to type 0, the broad list.
         */
        private val mType by lazy { arguments?.getInt("type") ?: 0 }

        /**
         * One loader instance both loads the list and supplies the API service that the toggle
         * requests in getItemModel use.
         */
        private val model by lazy {
            SwitchStateLoader(this)
        }
        private lateinit var binding: FragmentInformSwitchBinding

        override fun createContentViews(inflater: LayoutInflater): BaseLoadDataFragment.ContentViews {
            // Stored in a field because buildItems later sets the tip visibility through it. This
            // requires createContentViews to run before buildItems.
            binding = DataBindingUtil.inflate<FragmentInformSwitchBinding>(inflater, R.layout.fragment_inform_switch, null, false)
            return BaseLoadDataFragment.ContentViews(binding.root as ViewGroup, binding.refreshLayout, binding.recycler as RecyclerView)
        }

        override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onSafeViewCreated(view, savedInstanceState)
        }

        override fun createLoader(): BaseLoader {
            return model
        }

        /**
         * datas[0] is the entity list from the single first-page request. If that value is not a
         * list, no rows are built.
         */
        override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
            val models = arrayListOf<EpoxyModel<*>>()
            // on becomes true if any entity is on, including entities filtered out of the list.
            // For example, with type 1, AT off and COMMENT on still give on = true, so the prompt
            // can appear.
            var on = false
            // Type 0 lists every box except FORWARD and SCRTLTR; the other types list a single box.
            (datas[0] as? List<InformSwitchEntity>)?.forEach { entity ->
                if (!on) {
                    on = entity.on
                }
                when (mType) {
                    0 -> {
                        if (entity.boxCode != "FORWARD" && entity.boxCode != "SCRTLTR") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    1 -> {
                        if (entity.boxCode == "AT") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    2 -> {
                        if (entity.boxCode == "COMMENT") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    3 -> {
                        if (entity.boxCode == "FORWARD") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    4 -> {
                        if (entity.boxCode == "PRAISE") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    5 -> {
                        if (entity.boxCode == "ADVICE") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                    6 -> {
                        if (entity.boxCode == "SCRTLTR") {
                            models.add(ItemInformSwitchModel().boxCode(entity.boxCode).model(getItemModel(entity)))
                        }
                    }
                }
            }
            promptNotificationsDisabled(on)
            // Both tips hide when no row matches. This happens with an empty list or with a type
            // outside 0 to 6.
            binding.topTip.visibility = if (models.isEmpty()) View.GONE else View.VISIBLE
            binding.bottomTip.visibility = if (models.isEmpty()) View.GONE else View.VISIBLE
            return models
        }

        private fun getItemModel(entity: InformSwitchEntity): InformSwitchModel {
            // The callback receives the item model and the new checked state. The state picks the
            // on or the off request for this entity's box code.
            return InformSwitchModel(entity.boxCode, entity.on) { itemModel, checked ->
                promptNotificationsDisabled(checked)
                (if (checked) {
                    model.service.setSwitchStateOn(entity.boxCode)
                } else {
                    model.service.setSwitchStateOff(entity.boxCode)
                }).enqueue(object : JsonCallback2<String>(String::class.java) {
                    override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, result: String?) {
                        toastManager.show(if (checked) "开启成功" else "关闭成功")
                    }

                    override fun onFailure(hasHandle: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                        // Revert the switch when the request fails.
                        itemModel.codeChangeSwitch(!checked)
                        toastManager.show(if (checked) "开启失败" else "关闭失败")
                    }
                })
            }
        }

        /**
         * Shows a dialog only when on is true and notifications are disabled, so switching a row
         * off never prompts. The positive button opens the system notification settings.
         */
        private fun promptNotificationsDisabled(on: Boolean) {
            if (on && !NotificationUtils.isNotificationEnabled(context!!)) {
                dialogManager.show(MaterialDialog.Builder(context!!)
                        .positiveText("立即前往")
                        .negativeText("取消")
                        .content("系统推送通知未打开，请前往设置")
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                NotificationUtils.openNotificationSetting(context!!)
                            }
                        }).build())
            }
        }

        /**
         * No page info is parsed. This matches createNextPageRequests, which never asks for more
         * pages.
         */
        override fun parsePageInfo(datas: List<Any>): PageInfo? {
            return null
        }

        override fun eventReflect(): Boolean {
            return false
        }

        override fun registerNetworkReceiver(): Boolean {
            return false
        }

        override fun unregisterNetworkReceiver(): Boolean {
            return false
        }

        /**
         * Inner class, so it belongs to one fragment instance. Its first page is a single request
         * whose result becomes datas[0] in buildItems.
         */
        inner class SwitchStateLoader(fragment: InformSwitchFragment) : BaseLoader(fragment) {

            /**
             * Created on first use and then shared by the list load and by every toggle request.
             */
            val service by lazy { MessageApiService.create() }

            override fun createFirstPageRequests(isRefresh: Any?): MutableList<LoadItem<*>> {
                return mutableListOf(
                        DataSourceRequest(service.getAllSwitchState(), InformSwitchEntity::class.java, true)
                )
            }

            fun buildPlaceholders(isRefresh: Any?): MutableList<LoadItem<*>> {
                return mutableListOf()
            }

            /**
             * The full switch list arrives in the first page, so there are no follow-up requests.
             */
            override fun createNextPageRequests(arg: Any?): List<LoadItem<*>> = emptyList()
        }
    }
}
