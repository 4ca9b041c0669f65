/*
 * Fetches the user's tags from the login service and shows them through one of two binding models.
 * onCreate binds the layout, then sets the title and sends the request; the reply decides which
 * model is shown. Back presses first go through TagModel's stack before the screen closes.
 */
package com.quanora.user.login.tag

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanora.common.activity.BaseActivity
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityLoginTagBinding
import com.quanora.user.login.LoginService
import com.quanora.user.network.JsonCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

@Route(path = "/user/tag_activity")
class TagActivity : BaseActivity() {

    companion object {
        fun navigate() {
            // Opens this screen through the same router path declared on the class, using the in
            // and out animations.
            ARouter.getInstance().build("/user/tag_activity").withTransition(R.anim.activity_in, R.anim.activity_out).navigation()
        }
    }

    private lateinit var binding: ActivityLoginTagBinding
    private var tags: List<TagEntity>? = null
    private var checkTags: List<TagEntity>? = null
    /**
     * Lazy, so it is built only after onCreate assigns binding; building it also creates service.
     */
    private val model by lazy { TagModel(this, binding, service) }
    private val modelChoose by lazy { TagChooseModel(this, binding) }
    private val service by lazy { LoginService.create() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before model or modelChoose is first read, because their lazy
        // initializers use it.
        binding = bindContentView(R.layout.activity_login_tag) as ActivityLoginTagBinding
        initToolbar()
        setStatusBarColor()
        setupViews()
    }

    fun setStatusBarColor() {
        val title = getString(R.string.string_user_property)
        setTitleText(title)
        loadTags()
    }

    fun loadTags() {
        requestTags {
            if (it != null) {
                tags = it.tags
                checkTags = it.checkTags

                val checkTmp = checkTags
                // If any tags are already checked, the chooser model is shown. For example, two
                // checked tags go to modelChoose, while an empty list falls back to the full list
                // in model.
                if (checkTmp != null && checkTmp.size > 0) {
                    binding.setVariable(BR.model, modelChoose)
                    modelChoose.setData(checkTmp)
                } else {
                    binding.setVariable(BR.model, model)
                    model.setData(tags!!)
                }
                hideLoading()
            } else {
                // A null reply shows the error state instead of any tags.
                showErrorState()
            }
        }
    }

    fun resetTags() {
        // Clears every check flag and shows the full list in model again, so the choice starts
        // over.
        tags?.forEach { it.check = false }
        binding.setVariable(BR.model, model)
        model.setData(tags!!)
    }

    override fun onBackPressed() {
        // Depth 0 means TagModel has no level to pop; otherwise back pops one level instead of
        // closing.
        if (model.getStackDepth() == 0) {
            super.onBackPressed()
        } else {
            model.pop()
        }
    }

    private fun requestTags(callback: (TagList?) -> Unit) {
        service.getTags().enqueue(object : JsonCallback<TagList>(TagList::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, data: TagList?) {
                callback(data)
            }

            // On failure, the parent handling runs first, then the error state; callback is not
            // invoked.
            override fun onFailure(error: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(error, code, call, t)
                showErrorState()
            }
        })
    }

    fun setupViews() {}

}
