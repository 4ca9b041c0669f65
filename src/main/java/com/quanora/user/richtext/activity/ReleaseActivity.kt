/*
 * Shows a release chooser that closes when its empty area is tapped, and whose click handler
 * dispatches on the tapped view's id. Each of the three handled ids ends in finish(): one opens
 * RichTextHelper with the formatted topic, one opens RichTextEditor, and one tints the close icon.
 */
package com.quanora.user.richtext.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.tint
import com.quanora.user.R
import com.quanora.user.richtext.parser.RichTextEditor
import com.quanora.user.richtext.parser.RichTextHelper

@Route(path = "/user/release_activity")
class ReleaseActivity : BaseActivity() {
    companion object

    /**
     * Read once from the launching intent's "topic" extra. It is null when the extra is absent,
     * which the first branch screens out with TextUtils.isEmpty.
     */
    private val topic by lazy {
        intent.getStringExtra("topic")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release)
        val empty = findViewById<View>(R.id.empty)
        empty.setOnClickListener {
            finish()
        }
    }

    fun click(v: View?) {
        when (v?.id) {
            R.id.dongtai    -> {
                if (!TextUtils.isEmpty(topic)) {
                    RichTextHelper.open(RichTextHelper.format(topic))
                }
                finish()
            }
            R.id.wenzhang   -> {
                RichTextEditor.open(this, arrayOf(topic, topic), "title test", "content test")
                finish()
            }
            R.id.guanbi     -> {
                if (v is ImageView) {
                    val drawable = context.resources.getDrawable(R.drawable.icon_closess)
                    v.setImageDrawable(drawable.tint(context.resources.getColor(R.color.blue_user_027aff), "release_close"))
                    // After 100 ms the untinted drawable is put back, but only while the activity
                    // is not finishing.
                    com.pawegio.kandroid.runDelayed(100L) {
                        if (!isFinishing) {
                            v.setImageDrawable(drawable)
                        }
                    }
                }
                finish()

            }
        }
    }
}
