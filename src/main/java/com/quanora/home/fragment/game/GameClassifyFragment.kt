/*
 * Shows game ranking cards for a single category. The loader fetches the full game ranking once,
 * and later pages always come back empty, so the list never pages. buildItems takes the ranking
 * list from the first result and keeps every card when the category is 0, or only the matching
 * cards otherwise. addCardModel turns each kept card into a card model with its rank entries and a
 * position tag, wrapped in an Epoxy item.
 */
package com.quanora.home.fragment.game

import com.airbnb.epoxy.EpoxyModel
import com.quanora.base.loader.BaseLoader
import com.quanora.base.loader.ListLoadDataFragment
import com.quanora.common.base.loader.BaseLoadDataAdapter2
import com.quanora.home.fragment.game.epoxy.ItemGameCardModel
import com.quanora.home.fragment.game.entity.GameChartsListEntity
import com.quanora.home.fragment.game.model.GameCardModel
import com.quanora.home.service.HomeItemService
import com.quanora.user.richtext.parser.TopicTextFormatter
import com.quanora.user.service.PageInfo
import org.jetbrains.anko.bundleOf

class GameClassifyFragment : ListLoadDataFragment() {

    companion object {
        /**
         * Puts both a tab title and the id into the arguments; an id outside 0 to 3 gets an empty
         * title but its id is still stored.
         */
        fun create(categoryId: Int): GameClassifyFragment {
            val fragment = GameClassifyFragment()
            fragment.arguments = bundleOf("title" to when (categoryId) {
                0 -> "全部"
                1 -> "手游"
                2 -> "PC"
                3 -> "主机"
                else -> ""
            }, "categoryId" to categoryId)
            return fragment
        }
    }

    /**
     * Read once from the arguments; without arguments it falls back to 0, which shows all cards.
     */
    val categoryId: Int by lazy {
        arguments?.getInt("categoryId") ?: 0
    }

    fun isLazyLoad() = true
    override fun registerNetworkReceiver() = false
    override fun eventReflect() = false
    override fun unregisterNetworkReceiver() = false


    public override fun parsePageInfo(datas: List<Any>): PageInfo? {
        return null
    }


    /**
     * Only datas[0] is read, and it is cast to List; elements that are not GameChartsListEntity
     * become null and are dropped. For example, with categoryId 2 and cards of categories 1, 2, 2,
     * two models are built.
     */
    override fun buildItems(datas: List<Any>): MutableList<EpoxyModel<*>> {
        val modelList = mutableListOf<EpoxyModel<*>>()
        if (datas.isNotEmpty()) {
            (datas[0] as List<*>).forEach {
                val card = it as? GameChartsListEntity
                // Category 0 shows every card, other categories only their own
                if (categoryId == 0) {
                    addCardModel(modelList, card)

                } else if (categoryId == card?.categoryId) {
                    addCardModel(modelList, card)
                }
            }
        }
        return modelList
    }

    private fun addCardModel(modelList: MutableList<EpoxyModel<*>>, card: GameChartsListEntity?) {
        card?.let {
            val model = GameCardModel(context, it.type, TopicTextFormatter.format(it.name, "#", "#"), imageManager)
            model.title.set(TopicTextFormatter.format(it.name, "#", "#"))
            model.describe.set(it.brief)
            model.cover.set(it.imageUrl)
            // Category prefix followed by the card's 1-based position
            model.cardType = when (categoryId) {
                0 -> "qb_" + (modelList.size + 1)
                1 -> "sy_" + (modelList.size + 1)
                2 -> "pc_" + (modelList.size + 1)
                3 -> "zj_" + (modelList.size + 1)
                else -> ""
            }
            // Each rank entry becomes a map holding its image, its topic id under "typeId", and
            // its formatted title.
            val gameCards = mutableListOf<HashMap<String, Any?>>()
            card.rankList.forEach { topInfo ->
                gameCards.add(hashMapOf(
                        Pair("image", topInfo.imageUrl),
                        Pair("typeId", topInfo.topicId),
                        Pair("title", TopicTextFormatter.format(topInfo.topic, "#", "#"))
                ))
            }
            model.addItemData(gameCards, card.rankCount)
            // The card's type serves as the Epoxy model id.
            val modeList = ItemGameCardModel().id(it.type).model(model)
            modelList.add(modeList)
        }

    }

    /**
     * Created once, so createLoader hands back the same loader on every call.
     */
    private val model: GameClassifyFragmentModel by lazy { GameClassifyFragmentModel(this) }
    override fun createLoader(): BaseLoader {
        return model
    }

    class GameClassifyFragmentModel(private val fragment: GameClassifyFragment) : BaseLoader(fragment) {
        val service: HomeItemService by lazy { HomeItemService.create() }

        /**
         * The first page is a single ranking request with an empty argument, parsed as
         * GameChartsListEntity.
         */
        public override fun createFirstPageRequests(position: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
            return mutableListOf(BaseLoadDataAdapter2.DataSourceRequest(service.getGameRanking(""), GameChartsListEntity::class.java, true))
        }

        public fun createEmptyRequests(position: Any?): MutableList<BaseLoadDataAdapter2.LoadItem<*>> {
            return mutableListOf()
        }

        /**
         * Always an empty request list, so only the first page ever loads.
         */
        override fun createNextPageRequests(arg: Any?) = createEmptyRequests(arg)

    }


}
