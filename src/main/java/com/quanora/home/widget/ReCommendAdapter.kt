/*
 * Adapter that turns a list of ItemEntity into rows inflated from item_home_detail_recommend,
 * using an inflater taken from the Context given to the constructor.
 */
package com.quanora.home.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanora.home.R
import com.quanora.user.login.commond.entity.ItemEntity

class ReCommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var inflater: LayoutInflater?
    private var items: List<ItemEntity>? = null
    private var context: Context

    constructor(list: List<ItemEntity>, context: Context) : super() {
        items = list
        this.context = context
        inflater = LayoutInflater.from(this.context)
    }

    override fun getItemCount(): Int {
        // items is assigned in the only constructor from a non-null parameter and is never
        // cleared, so the !! does not throw and the count equals the list size.
        return this.items?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.get(position)
        // The cast holds because onCreateViewHolder returns only this inner ViewHolder type.
        val holder1 = holder as ViewHolder
        holder1.titleView

        holder1.allLayout?.setOnClickListener {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater?.inflate(R.layout.item_home_detail_recommend, parent, false))
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        /**
         * The row layout must contain TextViews with ids title, like and comment, or creating the
         * holder throws; all_layout1 may be missing and then leaves allLayout null.
         */
        var titleView: TextView = (itemView?.findViewById(R.id.title) as TextView?)!!
            private set

        private var likeView: TextView = (itemView?.findViewById(R.id.like) as TextView?)!!
        private var commentView: TextView = (itemView?.findViewById(R.id.comment) as TextView?)!!

        var allLayout: RelativeLayout? = itemView?.findViewById(R.id.all_layout1) as RelativeLayout?
            private set
    }
}
