/*
 * Shows a full-screen advertisement image with a skip control. onCreate sets the data-bound layout
 * and then wires the views: the image is loaded from a fixed remote address, and the SkipView is
 * made visible, given a skip callback and started. Skipping or tapping the image both clear
 * AppContextHolder and finish the activity; the tap path also cancels the SkipView first.
 */
package com.quanora.app.advertisement.activity

import android.annotation.SuppressLint
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.app.R
import com.quanora.app.databinding.ActivityAdvertiBinding
import com.quanora.app.advertisement.widget.SkipView
import com.quanora.common.app.AppContextHolder
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.loadImage

@SuppressLint("Registered")
@Route(path = "/app/adverti_activity")
class AdvertiActivity : BaseActivity() {
    private var binding: ActivityAdvertiBinding? = null

    /**
     * Fixed remote address passed to loadImage, so the image cannot be changed without changing
     * this value.
     */
    private val imageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1514883743&di=e66bcb5e5e789863deb9b93915f38423&src=http://img3.duitang.com/uploads/item/201412/20/20141220165157_YjC88.jpeg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityAdvertiBinding>(this, R.layout.activity_adverti)
        // Logs the current thread name at error level under a tag made of the class name plus "
        // XF".
        Log.e(this.javaClass.simpleName + " XF", "onCreate: " + Thread.currentThread().name)
        setStatusBarColor()
    }


    /**
     * Must run after setContentView, since every view here is found by id; each SkipView lookup is
     * null-safe, but the first image lookup is not.
     */
    private fun setStatusBarColor() {
        findViewById<ImageView>(R.id.iv_ad).loadImage(imageUrl, null)
        findViewById<SkipView>(R.id.skipView)?.visibility = View.VISIBLE
        findViewById<SkipView>(R.id.skipView)?.setOnSkipListener(object : SkipView.OnSkipListener {
            override fun onSkip() {
                AppContextHolder.getInstance().clear()
                finish()
            }

        })

        findViewById<SkipView>(R.id.skipView)?.start()
        // Unlike the skip callback, the tap handler cancels the SkipView before it clears
        // AppContextHolder and finishes.
        findViewById<ImageView>(R.id.iv_ad)?.setOnClickListener {
            findViewById<SkipView>(R.id.skipView)?.cancel()
            AppContextHolder.getInstance().clear()
            finish()
        }
    }

    companion object {
    }

}
