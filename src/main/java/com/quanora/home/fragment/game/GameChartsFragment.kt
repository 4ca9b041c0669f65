/*
 * Fetches a game chart for one type and renders it as a numbered ranking followed by a footer. The
 * inner loader reads "type" from the arguments set by newInstance and sends the same
 * gameList(type) call for both the first and the next page. parsePageInfo always returns null, and
 * buildItems reads only the first element of each batch.
 */
package com.quanora.home.fragment.game

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.extend.dpToPx
import com.quanora.common.widget.SampleDecoration
import com.quanora.home.R
import com.quanora.home.fragment.game.item.GameChartsFooterModel
import com.quanora.home.fragment.game.item.GameChartsItemBuilder
import com.quanora.home.fragment.game.entity.GameChartsListEntity
import com.quanora.home.fragment.game.model.GameChartsModel
import com.quanora.home.fragment.game.service.GameService
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.service.PageInfo
import okhttp3.ResponseBody
import retrofit2.Call

class GameChartsFragment : ListLoadDataFragment() {
    private val gameModel: GameFragmentModel by lazy { GameFragmentModel(this) }
    val service by lazy {
        GameService.create()
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Adds a transparent 2dp gap around the rows, and context!! throws if the fragment has no
        // context.
        val sampleDec = SampleDecoration(dpToPx(context!!, 2f).toInt(), dpToPx(context!!, 2f).toInt(), R.color.transparent, false, false)
        recyclerView?.addItemDecoration(sampleDec)
    }

    companion object {
        fun newInstance(type: Int): Fragment {
            val fragment = GameChartsFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt("type", type)
            return fragment
        }
    }



    override fun createLoader(): BaseLoader? {
        return gameModel
    }

    override fun parsePageInfo(datas: List<Any>): PageInfo? {
        return null
    }

    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val builder = mutableListOf<EpoxyModel<*>>()
        if (datas.isNotEmpty()) {
            (datas[0] as? GameChartsListEntity)?.rankList?.forEach {
                // The position is builder.size + 1 taken before each add, so rows are numbered 1,
                // 2, 3 in list order; arguments!! throws if no bundle was set.
                val model = GameChartsModel(builder.size + 1, it.topicId, arguments!!.getInt("type"))
                model.ranking.set(it.ranking)
                model.imageUrl.set(it.imageUrl)
                // The topic is wrapped by TopicTextFormatter.format with "#" given as both the
                // opening and the closing mark.
                model.topic.set(TopicTextFormatter.format(it.topic,"#","#"))
                model.attendCount.set(it.attendCount)
                model.readCount.set(it.readCount)
                builder.add(GameChartsItemBuilder().id(it.topicId).game(model))
            }
            // The footer is added for any non-empty batch, so a first element that is not a
            // GameChartsListEntity, or a null rankList, yields a list holding only the footer.
            builder.add(GameChartsFooterModel())
        }
        return builder
    }

    inner class GameFragmentModel(gameFragment: GameChartsFragment) : BaseLoader(gameFragment) {
        /**
         * Read once when the loader is built; getInt gives 0 for a missing key, and the value is
         * null only without arguments, in which case type!! throws in both request methods.
         */
        private val type:Int? = gameFragment.arguments?.getInt("type")
        override fun createFirstPageRequests(p0: Any?): MutableList<LoadItem<*>> {
            val request = requestFirstPage(type!!)
            val list = mutableListOf<LoadItem<*>>()
            list.add(DataSourceRequest(request, GameChartsListEntity::class.java))
            return list
        }

        override fun createNextPageRequests(p0: Any?): MutableList<LoadItem<*>> {
            val request = requestNextPage(type!!)
            val list = mutableListOf<LoadItem<*>>()
            list.add(DataSourceRequest(request, GameChartsListEntity::class.java))
            return list
        }
    }

    fun requestFirstPage(type: Int): Call<ResponseBody> {
        return service.gameList(type)
    }

    fun requestNextPage(type: Int): Call<ResponseBody> {
        // Same call as requestFirstPage, and no page number is passed.
        return service.gameList(type)
    }

    override fun eventReflect() = false

    override fun registerNetworkReceiver(): Boolean {
        return false
    }

    override fun unregisterNetworkReceiver(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
