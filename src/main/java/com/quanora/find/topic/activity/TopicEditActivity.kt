/*
 * Lets the user edit topic intro or notice text and returns the result to the caller. Callers
 * start it through open(), which passes optional text, a length limit and a type as intent extras.
 * onCreate loads these extras into TopicEditModel, which is bound to the layout. Tapping the
 * toolbar's "完成" returns the trimmed text as the "name" extra and closes the screen.
 */
package com.quanora.find.topic.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.common.extend.showSoftInput
import com.quanora.find.BR
import com.quanora.find.R
import com.quanora.find.databinding.ActivityTopicEditBinding
import com.quanora.find.topic.model.TopicEditModel

@Route(path = "/find/topic_edit_activity")
class TopicEditActivity : BaseActivity() {
    private val model by lazy { TopicEditModel(this@TopicEditActivity) }
    /**
     * open() leaves out empty content, so a missing extra becomes "".
     */
    private val beforeContent: String by lazy {
        intent.getStringExtra(contentKey) ?: ""
    }
    /**
     * Falls back to 30 when the caller gave no limit.
     */
    private val maxCount: Int by lazy {
        intent.getIntExtra(maxKey, 30)
    }
    /**
     * Falls back to 0, and onCreate treats every value except 1 as the notice variant.
     */
    private val type: Int by lazy {
        intent.getIntExtra(typeKey, 0)
    }
    lateinit var binding: ActivityTopicEditBinding
    /**
     * TopicTopTitleEditActivity reads its extras through getContentKey and getMaxKey, so both
     * screens use the same key names.
     */
    companion object {
        private val contentKey = "Contant_Content"
        private val maxKey = "Contant_Max"
        private val typeKey = "type"
        /**
         * These values are used as result codes in onRightTextClick, not only as request codes.
         */
        private val introRequestCode = 1111
        private val noticeRequestCode = 1112
        fun getContentKey():String{
            return contentKey
        }
        fun getMaxKey():String{
            return maxKey
        }
        fun getIntroRequestCode():Int{
            return introRequestCode
        }
        fun getNoticeRequestCode():Int{
            return noticeRequestCode
        }
        fun getTypeKey():String{
            return typeKey
        }
        /**
         * Each extra is added only when it is given. For example, open("", 50, 2, act, 1112) adds
         * the max and type but no content, so beforeContent becomes "". The result reaches the
         * caller only when both activity and requestCode are non-null.
         */
        fun open(content: String?, max: Int?,type:Int?, activity: BaseActivity?, requestCode: Int?) {
            val postcard = ARouter.getInstance().build("/find/topic_edit_activity")

            if (!TextUtils.isEmpty(content)) {
                postcard.withString(contentKey, content)
            }

            if (max != null) {
                postcard.withInt(maxKey, max)
            }

            if (type != null) {
                postcard.withInt(typeKey,type)
            }

            if (activity != null && requestCode != null) {
                postcard.navigation(activity,requestCode)
            } else {
                postcard.navigation()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before setVariable here and before onRightTextClick uses
        // binding.edit.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_topic_edit)
        initToolbar()
        enableRightText("完成", R.color.blue_common_027AFF)
        binding.setVariable(BR.model, model)
        if(type == 1) {
            model.addData(beforeContent, getString(R.string.string_edit_jianli), maxCount)
            setTitle("简介编辑")
        }else{
            model.addData(beforeContent, getString(R.string.string_edit_gonggao), maxCount)
            setTitle("话题简介编辑")
        }
        val etTopicSearch = findViewById<EditText>(R.id.edit)
        // Shows the keyboard on the edit field as soon as the screen opens.
        etTopicSearch.showSoftInput(true)
    }
    override fun onRightTextClick() {
        val intent = Intent()
        // If the model's content is null, the "name" extra is null.
        intent.putExtra("name", model.content.get()?.trim())

        /**
         * 1 简介编辑页
         * 2 公告编辑页
         */

        if(type == 1) {
            // A type other than 1 or 2 sets no result, so the caller gets the default
            // RESULT_CANCELED.
            setResult(introRequestCode, intent)
        }else if(type == 2 ){
            setResult(noticeRequestCode, intent)
        }

        binding.edit.showSoftInput(false)
        finish()
    }

    fun onclick(view:View?){
        // A null view maps to 0, which matches no branch.
        val id = view?.id ?: 0
        when(id){
            R.id.all_layout ->{
                val etTopicSearch = findViewById<EditText>(R.id.edit)
                etTopicSearch.showSoftInput(false)
            }
        }
    }

}
