/*
 * Binds a list of ItemEntity values to RecyclerView rows, each row a RadioButton with an icon
 * drawable and a TextView label. onCreateViewHolder inflates item_user_post into a ViewHolder, and
 * onBindViewHolder fills that row from the item at its position. It also routes the button's click
 * to the listener given to setOnItemClick, which has to be set before any row is tapped.
 */
package com.quanora.user.dialog.personalmodel.choosepost

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.quanora.user.R

class ItemPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: MutableList<ItemEntity>? = null
    private var inflater: LayoutInflater? = null
    private var context: Context? = null

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClick(item: OnItemClickListener) {
        itemClickListener = item
    }

    interface OnItemClickListener {
        fun onItemClick(item: ItemEntity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ItemEntity? = items?.get(position)
        val vh: ViewHolder = holder as ViewHolder
        val radioButton: RadioButton = vh.imageButton
        val textView: TextView = vh.textView

        // The listener gets the bound ItemEntity; the checked state is only reported here and is
        // not changed.
        vh.imageButton.setOnClickListener {
            itemClickListener!!.onItemClick(item!!)
        }

        // When items is null, the row keeps whatever text and checked state its recycled view last
        // showed.
        item?.let {
            textView.setText(it.text.get())
            radioButton.isChecked = it.checked
            if (context != null) {
                // icon holds a drawable resource id, which replaces the radio button's indicator;
                // it is applied only when a context is present.
                radioButton.setButtonDrawable(ContextCompat.getDrawable(context!!, it.icon.get()!!))
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.count() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Falls back to the parent's inflater when none is stored; attachToRoot is false because
        // RecyclerView adds the view itself.
        return ViewHolder((inflater ?: LayoutInflater.from(parent.context)).inflate(R.layout.item_user_post, parent, false))
    }

    inner class ViewHolder(itemView: View?) :RecyclerView.ViewHolder(itemView!!) {
        val imageButton: RadioButton = itemView?.findViewById<RadioButton>(R.id.image_post)!!
        val textView: TextView = itemView?.findViewById<TextView>(R.id.text)!!
        private val rootView: LinearLayout = itemView?.findViewById<LinearLayout>(R.id.rootView)!!
    }

}
