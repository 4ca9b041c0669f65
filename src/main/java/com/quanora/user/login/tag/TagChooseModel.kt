package com.quanora.user.login.tag

import android.databinding.ObservableField
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.user.R
import com.quanora.user.databinding.ActivityLoginTagBinding

/**
 * The tags chosen before: sure keeps them and closes the screen, reset shows all tags again to
 * choose anew.
 */
class TagChooseModel(val activity: TagActivity, val binding: ActivityLoginTagBinding) : ObservableModel() {
    val hint = ObservableField<String>("你已选择的兴趣标签")
    private val adapter by lazy { TagAdapter(null) }

    fun setData(tags: List<TagEntity>) {
        binding.recycler.layoutManager = GridLayoutManager(activity, 3)
        binding.recycler.adapter = adapter
        adapter.setData(tags)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.tag_reset -> activity.resetTags()
            R.id.tag_sure -> activity.finish()
        }
    }
}
