/*
 * Shows one topic's details. navigate opens the route with an id and a name, and initData reads
 * them back, closing the screen when both are empty. Otherwise initData binds a lazily made
 * NewTopicDetailModel to the layout and asks it for the topic by id. showTopic stores the loaded
 * entity's id and name and paints a blurred header. applyStatusBar offers a retry that runs the
 * same load again.
 */
package com.quanora.find.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.extend.loadImage
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.databinding.ActivityTopicDetailsBinding
import com.quanora.find.topic.entity.TopicEntity
import com.quanora.find.topic.model.NewTopicDetailModel
import com.quanora.user.activity.OneFragmentActivity
import jp.wasabeef.glide.transformations.BlurTransformation

@Route(path = "/topic/new_topic_details")
class TopicDetailsActivity : OneFragmentActivity() {

    companion object Navigator {

        /**
         * Only topicId and topicName are sent, so logType and randId fall back to the 0 defaults
         * of their getLongExtra reads.
         */
        fun navigate(topicId: String, name: String) {
            ARouter.getInstance().build("/topic/new_topic_details")
                    .withString("topicId", topicId)
                    .withString("topicName", name)
                    .navigation()
        }

    }

    @Autowired(name = "topicId")
    @JvmField
    var topicId = ""
    @Autowired(name = "topicName")
    @JvmField
    var topicName = ""
    @Autowired(name = "logType")
    @JvmField
    var logType: Long = 0
    @Autowired(name = "randId")
    @JvmField
    var randId: Long? = 0

    lateinit var binding: ActivityTopicDetailsBinding

    val model by lazy { NewTopicDetailModel(this) }

    override fun initData(bundle: Bundle?) {
        // This runs before setContentView, so a route with neither value closes without inflating
        // anything.
        if (!unregisterNetworkReceiver()) {
            finish()
            return
        }
        // The binding is lateinit and must be assigned here before setVariable reads it.
        binding = DataBindingUtil.setContentView(this@TopicDetailsActivity, R.layout.activity_topic_details) as ActivityTopicDetailsBinding
        binding.setVariable(BR.model, model)
        initLayout()
        loadTopicData()
        toolsBarManager.setTitle("话题详情")
    }

    // Reads the route extras; the page needs at least a topic id or a topic name
    private fun unregisterNetworkReceiver(): Boolean {
        topicId = intent.getStringExtra("topicId") ?: ""
        topicName = intent.getStringExtra("topicName") ?: ""
        logType = intent.getLongExtra("logType", 0)
        randId = intent.getLongExtra("randId", 0)
        return !(TextUtils.isEmpty(topicId) && TextUtils.isEmpty(topicName))
    }

    private fun initLayout() {
        toolsBarManager.setup()
    }

    private fun loadTopicData() {
        // The request uses the id only; when the route gave just a name, topicId is empty at this
        // point.
        model.getTopicData(topicId, "")
    }

    fun showTopic(curData: TopicEntity) {
        // These overwrite the route values, so a later retry through loadTopicData uses the loaded
        // entity's id.
        topicId = curData.topicId
        topicName = curData.topic
        // An empty image url falls back to a fixed picture, and the icon shows on load error; the
        // blur uses radius 20 with sampling 2.
        findViewById<ImageView>(R.id.iv_background).loadImage(if (!TextUtils.isEmpty(curData.imageUrl)) curData.imageUrl else "http://images.example/png/201807/02/153051458781512484904.png", errorPlace = R.drawable.icon_topic_default, transformation = BlurTransformation(20, 2))
    }

    fun applyStatusBar() {
        val dialog = MaterialDialog.Builder(this@TopicDetailsActivity)
                .title("提示")
                .content("获取数据失败,请重试")
                .positiveText("确定")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(materialDialog: MaterialDialog, action: DialogAction) {
                        loadTopicData()
                    }
                })
                .negativeText("取消")
                .onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(materialDialog: MaterialDialog, action: DialogAction) {
                        this@TopicDetailsActivity.finish()
                    }
                })
                .cancelable(false)
                .build()
        dialogManager.show(dialog);
    }

}
