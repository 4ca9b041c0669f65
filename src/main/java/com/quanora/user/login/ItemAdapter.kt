/*
 * Shows a list of ItemEntity rows as radio buttons in a RecyclerView, so the list works as a
 * single choice. Tapping a row notifies the optional clickListener, marks only that row checked,
 * redraws every row, then scrolls the activity's scrollView to its bottom.
 */
package com.quanora.user.login

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import com.quanora.user.R
import com.quanora.user.login.commond.entity.ItemEntity
import com.quanora.user.login.register.CreateUserActivity

class ItemAdapter(val items: MutableList<ItemEntity>,private val context: Context, val activity : CreateUserActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById(R.id.radio)
        val titleView: TextView = view.findViewById(R.id.text)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        val button = (holder as ViewHolder).radioButton
        val view = holder.titleView
        if (entity == null) {
            return
        } else {
            view.text = entity.title
            // The radio's check state and button drawable both come from the entity, so rebinding
            // shows the selection set in the click handler.
            button.isChecked = entity.isCheck!!
            button.setButtonDrawable(ContextCompat.getDrawable(context, entity.rId))
        }
        button.setOnClickListener { view ->
            if (clickListener != null) {
                clickListener!!.onClick(position)
            }
            // Sets isCheck true only where the index equals the tapped position; for example,
            // tapping position 2 of 4 leaves rows 0, 1 and 3 false. The full notifyDataSetChanged
            // is needed because every row may change.
            for (i in 0 until items.size) {
                val m = items[i]
                //这里进行选中或不选择，运用了一个小算法
                m.isCheck = position == i
                items[i] = m
            }
            notifyDataSetChanged()
            // post queues the scroll on the view's message queue, so it runs after this click
            // handler returns.
            activity.findViewById<ScrollView>(R.id.scrollView)?.post(Runnable { activity.findViewById<ScrollView>(R.id.scrollView).fullScroll(ScrollView.FOCUS_DOWN) })
        }
    }

    //子项点击接口，里面有一个方法，可根据需要自己加
    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    //声明接口变量
    var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_login_create_user, parent, false))
    }
}
