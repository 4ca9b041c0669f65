/*
 * Shows the tags as chips from a list set by setData, marking each checked tag as selected. Clicks
 * go to the owner's onTagClick (TagModel flips check there). The adapter then redraws that row so
 * its selected state follows the tag.
 */
package com.quanora.user.login.tag

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanora.user.R

/**
 * The interest tags as chips, a checked one selected; onTagClick is null where they are only shown.
 */
class TagAdapter(private val onTagClick: ((TagEntity) -> Unit)?) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {
    private var tags: List<TagEntity> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tag_name)
    }

    fun setData(tags: List<TagEntity>) {
        // The list is held by reference, so changes the owner makes to a tag's check show on the
        // next bind.
        this.tags = tags
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_login_tag, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = tags[position]
        holder.name.text = tag.name
        holder.name.isSelected = tag.check
        // With a null onTagClick the listener is cleared, so a recycled row keeps no click from an
        // earlier bind.
        holder.name.setOnClickListener(if (onTagClick == null) null else View.OnClickListener {
            onTagClick.invoke(tag)
            notifyItemChanged(position)
        })
    }
}
