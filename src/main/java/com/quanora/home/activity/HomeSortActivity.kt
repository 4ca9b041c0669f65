/*
 * Shows a floating list of sort options positioned next to a tapped view, and reports which option
 * the user picked. show waits for the anchor view's next layout pass, reads its window position,
 * and launches this activity with offsets, the preselected index, padding and the option labels.
 * The result callback lives in a companion field shared between the caller and the running
 * activity, so only one pending callback exists at a time. An option tap recolours the selection,
 * calls the callback, then finishes, and finish clears that field.
 */
package com.quanora.home.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.CardView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.dpToPx
import com.quanora.home.R
import com.quanora.home.databinding.DialogHomeSortBinding

@Route(path = "/home/sort")
class HomeSortActivity : BaseActivity() {

    private lateinit var binding: DialogHomeSortBinding

    companion object navigator {

        /**
         * Static so the launching code and the activity instance can both reach it, with no result
         * intent involved.
         */
        private var clickCallback: ((index: Int) -> Unit)? = null

        fun show(
            clickView: View,
            defaultIndex: Int,
            officialArray: ArrayList<String>,
            result: (position: Int) -> Unit,
            padding: Float = 30f
        ) {
            val location = intArrayOf(0, 0)
            // Posting defers measurement until the anchor has been laid out, so the width and
            // location are no longer zero.
            clickView.post {
                clickView.getLocationInWindow(location)

                // x marks the right edge of the clicked view, y sits slightly above it
                ARouter.getInstance().build("/home/sort")
                    .withInt("x", location[0] + clickView.width + dpToPx(clickView.context, 8f).toInt())
                    .withInt("y", location[1] - dpToPx(clickView.context, 12f).toInt())
                    .withInt("default", defaultIndex)
                    .withFloat("padding", padding)
                    .withStringArrayList("official_array", officialArray)
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
                // Assigned in the same posted block as the launch, before the new activity can
                // receive taps.
                clickCallback = result
            }
        }
    }

    private val locationX by lazy { intent.getIntExtra("x", 0) }
    private val locationY by lazy { intent.getIntExtra("y", 0) }
    private val defaultIndex by lazy { intent.getIntExtra("default", 0) }
    private val padding by lazy { intent.getFloatExtra("padding", 30f) }

    private val officialArray by lazy { intent.getStringArrayListExtra("official_array") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setLightStatusBar(window, true)

        binding = DataBindingUtil.setContentView(this, R.layout.dialog_home_sort)

        addItems()
    }

    private fun addItems() {
        // A missing options extra leaves the container empty.
        officialArray?.let { array ->

            binding.itemContainer.removeAllViews()

            array.forEachIndexed { index, title ->

                val v = createItemView(title)
                // With padding 30, the first item gets 15dp at the bottom and the next gets 15dp
                // at the top, so neighbours sit 30dp apart while the outer edges keep the full
                // 30dp.
                if (array.size == 1) {
                    v.setPadding(dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt())
                } else if (index == 0) {
                    v.setPadding(dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding / 2).toInt())
                } else if (index == array.size - 1) {
                    v.setPadding(dpToPx(this, padding).toInt(),
                        dpToPx(this, padding / 2).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding).toInt())
                } else {
                    v.setPadding(dpToPx(this, padding).toInt(),
                        dpToPx(this, padding / 2).toInt(),
                        dpToPx(this, padding).toInt(),
                        dpToPx(this, padding / 2).toInt())
                }

                if (index == defaultIndex) {
                    v.setTextColor(resources.getColor(R.color.blue_home_027aff))
                    // The container tag records the currently highlighted view so a later tap can
                    // grey it out again.
                    binding.itemContainer.setTag(R.id.sort_item, v)
                } else {
                    v.setTextColor(resources.getColor(R.color.gray_home_636363))
                }

                v.setOnClickListener {

                    val item = it as TextView
                    val textView = binding.itemContainer.getTag(R.id.sort_item) as? TextView
                    textView?.setTextColor(resources.getColor(R.color.gray_home_636363))
                    item.setTextColor(resources.getColor(R.color.blue_home_027aff))

                    binding.itemContainer.setTag(R.id.sort_item, it)

                    // Invoked before finish, because finish sets the callback to null.
                    clickCallback?.invoke(index)

                    finish()
                }

                binding.itemContainer.addView(v)
            }
        }
    }

    private fun createItemView(title: String): TextView {
        val v = TextView(this)
        v.layoutParams = ViewGroup.LayoutParams(-2, -2)
        // The 26dp size is converted to pixels and applied with the pixel unit, so the system does
        // no further scaling.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(this, 26f))
        v.gravity = Gravity.CENTER
        v.text = title
        return v
    }

    override fun onAttachedToWindow() {

        // align the card's right edge with the anchor point
        findViewById<CardView>(R.id.card).post {
            // Subtracting the card width puts its right edge on the anchor x; the post waits until
            // the card has been measured.
            findViewById<CardView>(R.id.card).x = locationX.toFloat() - findViewById<CardView>(R.id.card).width
            findViewById<CardView>(R.id.card).y = locationY.toFloat()
        }
    }

    override fun onClick(v: View) {
        finish()
    }

    override fun finish() {
        super.finish()
        // Dropping the callback stops a finished instance from holding the caller's lambda.
        clickCallback = null
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0)
    }
}
