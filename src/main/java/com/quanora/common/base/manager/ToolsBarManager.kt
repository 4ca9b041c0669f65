package com.quanora.common.base.manager

import android.app.Activity
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanora.common.R
import com.quanora.common.listener.ToolbarActionListener

/**
 * The title bar of a Safe* page: the layout_toolbar views that the page's layout includes. A page
 * without them is left as it is.
 */
class ToolsBarManager(private val activity: Activity?) {

    private val toolbar: Toolbar? get() = activity?.findViewById(R.id.common_toolbar)
    private val titleView: TextView? get() = activity?.findViewById(R.id.title_text)
    private val rightText: TextView? get() = activity?.findViewById(R.id.right_text)

    /** Shows the bar with a back arrow that closes the page. */
    fun setup() {
        toolbar?.visibility = View.VISIBLE
        showBack(true)
    }

    fun showBack(show: Boolean) {
        toolbar?.apply {
            if (show) {
                setNavigationIcon(R.drawable.nav_back)
                setNavigationOnClickListener { activity?.onBackPressed() }
            } else {
                navigationIcon = null
            }
        }
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    /** A text action at the right end of the bar; color is a colour resource, 0 keeps the default. */
    fun setRightAction(text: String, @ColorRes color: Int, listener: ToolbarActionListener) {
        val view = rightText ?: return
        activity?.findViewById<View>(R.id.right_text_layout)?.visibility = View.VISIBLE
        view.visibility = View.VISIBLE
        view.text = text
        if (color != 0) {
            view.setTextColor(ContextCompat.getColor(view.context, color))
        }
        view.setOnClickListener { listener.onAction(it) }
    }

    /** An icon action at the right end of the bar. */
    fun setRightIcon(@DrawableRes icon: Int, listener: ToolbarActionListener) {
        val view = activity?.findViewById<ImageView>(R.id.right_image) ?: return
        val layout = activity.findViewById<View>(R.id.right_image_layout)
        layout?.visibility = View.VISIBLE
        view.visibility = View.VISIBLE
        view.setImageResource(icon)
        (layout ?: view).setOnClickListener { listener.onAction(it) }
    }

    /** The size in pixels of the icon at the right end of the bar. */
    fun setLogoSize(width: Int, height: Int) {
        val view = activity?.findViewById<ImageView>(R.id.right_image) ?: return
        view.layoutParams = view.layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    /** Empties the bar: no title, no actions. */
    fun clear() {
        setTitle("")
        activity?.findViewById<View>(R.id.right_text_layout)?.visibility = View.GONE
        activity?.findViewById<View>(R.id.right_image_layout)?.visibility = View.GONE
    }

    /** Safe* pages keep their actions in the title bar views, so the options menu stays empty. */
    fun onCreateOptionsMenu(inflater: MenuInflater?, menu: Menu?): Boolean = menu != null
}
