/*
 * Backs a game category card with observable cover, title and description fields, plus a
 * horizontal list of category entries that can end in a "more" cell. addItemData appends entries
 * and sets the count shown in the more cell. bindRecyclerView attaches the lazily built inner
 * adapter, which reads the same itemData list by position. Tapping the more cell opens the charts
 * screen for this card's type, and tapping an entry routes to the topic screen.
 */
package com.quanora.home.fragment.game.model

import android.content.Context
import android.databinding.ObservableField
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.base.manager.ImageManager
import com.quanora.common.extend.loadImage
import com.quanora.common.model.ObservableModel
import com.quanora.home.R
import com.quanora.home.fragment.game.GameChartsActivity

class GameCardModel(val context: Context?, val typeId: Int, val typeName: String, val imageManager: ImageManager) : ObservableModel() {
    var cardType = ""
    val cover = ObservableField<String>()
    val title = ObservableField<String>()
    val describe = ObservableField<String>()
    /**
     * Raw entry maps that the adapter reads by position. The list only grows, since addItemData
     * appends to it.
     */
    private val itemData = mutableListOf<HashMap<String, Any?>>()
    private var mTotalCount = 0
    private var mRecyclerView: RecyclerView? = null

    fun addItemData(list: List<HashMap<String, Any?>>, totalCount: Int) = apply {
        itemData.addAll(list)
        // With fewer than ten entries the more cell is hidden, so the list's own size is kept.
        // Otherwise the server total is used: for example, 25 entries with totalCount 40 give 40.
        mTotalCount = if (itemData.size < 10) itemData.size else totalCount
        // The adapter is refreshed only once a list is bound; entries added before that appear
        // when bindRecyclerView sets the adapter.
        mRecyclerView?.let {
            adapter.notifyDataSetChanged()
        }
    }

    fun onGameClick(isMore: Boolean) {
        GameChartsActivity.start(typeId, typeName)
    }

    fun onTopicClick(position: Int, topicId: String) {
        ARouter.getInstance().build("/find/topicActivity")
                .withString("topicId", topicId)
                .withInt("logType", 6)
                .navigation()
    }

    fun bindRecyclerView(recyclerView: RecyclerView): String {
        mRecyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        return ""
    }

    val adapter: ItemGameAdapter by lazy {
        ItemGameAdapter()
    }

    inner class ItemGameAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type is a layout resource id returned by getItemViewType.
            val view = LayoutInflater.from(context).inflate(viewType, null)
            return object : RecyclerView.ViewHolder(view) {
                init {
                    itemView.setOnClickListener {
                        if (viewType == R.layout.item_game_more) {
                            onGameClick(true)
                        } else {
                            val map = itemData[layoutPosition]
                            // The entry's "typeId" value is passed as the topic id, and a missing
                            // or non-String value becomes an empty string.
                            onTopicClick(layoutPosition, map["typeId"] as? String ?: "")
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // Seven entries give seven rows, while ten or more give eleven: ten entries plus the
            // more cell at index 10.
            return if (itemData.size < 10) itemData.size else 10 + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 10) R.layout.item_game_more else R.layout.item_game_classify
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 10) {
                val count = holder.itemView.findViewById<TextView>(R.id.count)
                count.text = "${mTotalCount}款"
            } else {
                val map = itemData[position]
                val imageView = holder.itemView.findViewById<ImageView>(R.id.image)
                val title = holder.itemView.findViewById<TextView>(R.id.title)
                title.text = map["title"] as? String
                imageView.loadImage(map["image"], R.drawable.icon_game_classify_default)
            }
        }
    }
}
