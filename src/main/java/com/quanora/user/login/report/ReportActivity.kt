/*
 * Shows report reasons as wrapping chips on a screen reached by an ARouter path. onCreate inflates
 * the binding and sets up the toolbar. It then wires the recycler to the model's items and
 * attaches a click handler that toasts the tapped reason's text.
 */
package com.quanora.user.login.report

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.ActivityCommentReportBinding

/**
 * This path must match the string used in navigate, or navigation finds no destination.
 */
@Route(path = "/user/report_activity")
class ReportActivity: BaseActivity() {
    private lateinit var binding: ActivityCommentReportBinding
    private val model: ReportActivityModel by lazy { ReportActivityModel() }
    private val adapter: UniversalAdapter by lazy { UniversalAdapter(R.layout.item_comment_check, BR.model) }

    companion object {
        fun navigate() {
            ARouter.getInstance().build("/user/report_activity")
                    .withTransition(R.anim.activity_in, R.anim.activity_out)
                    .navigation()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_report)
        setTitleText(getString(R.string.string_report_title))
        initToolbar()
        setupRecycler()
        setupItemClick()
    }

    fun setupRecycler() {
        val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(this)
        // WRAP lets chips flow onto new lines instead of crowding into one row.
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        adapter.setData(model.items)
    }

    fun setupItemClick() {
        adapter.setItemClickListener { position, _, _ ->
            val report: ItemReportModel = adapter.getItemModel<ItemReportModel>(position)?.data as ItemReportModel
            Toast.makeText(this, report.text.get(), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Only a view whose id is login reacts, and it closes the screen; a null view or any other id
     * is ignored.
     */
    fun click(view:View?){
        when(view?.id){
            R.id.login ->{
                finish()
            }

        }
    }

}
