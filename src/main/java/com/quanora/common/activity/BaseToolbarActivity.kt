/*
 * Toolbar helpers that look up fixed view ids in the current content view, so they work only after
 * a layout containing those ids is set. setupToolbar installs the toolbar as the action bar, wires
 * the back icon and routes clicks on the right text and image frames to the overridable hooks. The
 * setters after setTitleTextColor and setToolbarBackgroundColor assume their views exist.
 */
package com.quanora.common.activity

import android.annotation.SuppressLint
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.common.R

/**
 * Toolbar管理类
 */
open class BaseToolbarActivity : BaseLoadActivity() {

    fun initToolbar() {
        // Same as setupToolbar with the back button enabled.
        setupToolbar(true)
    }

    fun setupToolbar(back: Boolean) {
        // A layout without common_toolbar is skipped silently here and in the frame lookups below.
        findViewById<Toolbar>(R.id.common_toolbar)?.apply {
            setSupportActionBar(this)
            if (back) {
                setNavigationOnClickListener { onBackPressed() }
                setNavigationIcon(R.drawable.nav_back)
            }
        }
        // Clears the activity title, which the support action bar would otherwise show.
        title = ""
        findViewById<FrameLayout>(R.id.right_text_layout)?.apply {
            // The whole frame is the click target; enableRightText only makes it visible.
            setOnClickListener { onRightTextClick() }
        }
        findViewById<FrameLayout>(R.id.right_image_layout)?.apply {
            setOnClickListener { onRightImageClick() }
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A menu is inflated only when a subclass returns a positive resource id and the toolbar
        // exists; returning true always lets the menu be displayed.
        if (getMenuResId() > 0 && findViewById<Toolbar>(R.id.common_toolbar) != null) {
            menuInflater.inflate(getMenuResId(), menu)
        }
        return true
    }

    @MenuRes
    open fun getMenuResId() = 0

    fun setToolbarNavigationIcon(@DrawableRes iconRes: Int) {
        findViewById<Toolbar>(R.id.common_toolbar)?.apply {
            setNavigationIcon(iconRes)
        }
    }

    fun setTitleTextColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.title_text)?.apply {
            setTextColor(color)
        }
    }

    fun setToolbarBackgroundColor(@ColorInt color: Int) {
        findViewById<Toolbar>(R.id.common_toolbar)?.apply {
            setBackgroundColor(color)
        }
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.title_text).text = text
    }

    /**
     * color is a color resource id, not a color value: 0 keeps the current text color, and any
     * other id is resolved with ContextCompat.getColor.
     */
    fun enableRightText(text: String, color: Int = 0) {
        findViewById<FrameLayout>(R.id.right_text_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_text).text = text
        if (color != 0) {
            findViewById<TextView>(R.id.right_text).setTextColor(ContextCompat.getColor(findViewById<TextView>(R.id.right_text).context, color))
        }
    }

    fun setRightImage(imageRes: Int) {
        // Both the frame and the image are made visible, since either may be hidden in the layout.
        findViewById<FrameLayout>(R.id.right_image_layout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_image).setImageResource(imageRes)
    }

    /**
     * 返回右上角图像对象
     */
    fun getRightImageView(): ImageView = findViewById(R.id.right_image)

    /**
     * 设置右上角的图像大小
     */
    fun setRightImageSize(width: Int, height: Int) {
        // Each dimension is written on the existing layoutParams and then reassigned, so the view
        // requests a new layout with the new size.
        findViewById<ImageView>(R.id.right_image).apply {
            layoutParams = layoutParams.apply { this.height = height }
        }
        findViewById<ImageView>(R.id.right_image).apply {
            layoutParams = layoutParams.apply { this.width = width }
        }
    }

    /**
     * 将View对象添加到左部容器
     */
    fun addLeftLinearLayout(view: View) {
        findViewById<LinearLayout>(R.id.left_contain).addView(view)
    }

    /**
     * 将View对象添加到右部容器
     */
    fun addRightLinearLayout(view: View) {
        findViewById<LinearLayout>(R.id.right_contain).addView(view)
    }

    /**
     * 设置右部容器的可见属性
     */
    fun setRightContainerVisible(visible: Boolean) {
        // GONE, unlike INVISIBLE, also gives the container's space back to its siblings.
        findViewById<LinearLayout>(R.id.right_contain).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置左部容器的可见属性
     */
    fun setLeftContainerVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.left_contain).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Called by the listener installed in setupToolbar; the default does nothing.
     */
    protected open fun onRightImageClick() {
        // Nothing
    }

    /**
     * Called by the right text frame's listener from setupToolbar; the default does nothing.
     */
    protected open fun onRightTextClick() {
        // Nothing
    }
}
