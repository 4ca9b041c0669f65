/*
 * Shows a wrapping grid of interest labels, lets the user toggle each one, and on the confirm
 * button uploads the ids of the toggled labels. InterestActivityModel.interest delivers the
 * labels, which go straight into the UniversalAdapter. A tag click flips the zt flag on the
 * LabelResult held by the adapter, so the selection lives on the adapter's data objects rather
 * than in a separate set. click() rereads every adapter row to rebuild selectedLabels, refuses an
 * empty selection with a toast, and otherwise passes the label ids to interestUpload.
 */
package com.quanora.home.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.home.R
import com.quanora.home.databinding.ActivityInterestBinding
import com.quanora.home.databinding.ItemHomeInterestTagBinding
import com.quanora.home.entity.LabelResult
import com.quanora.home.model.InterestActivityModel
import kotlinx.android.synthetic.main.activity_home_interest.*

/**
 * @method 感兴趣的活动
 */
@Route(path = "/home/interest_activity")
class InterestActivity : BaseActivity() {
    private lateinit var binding: ActivityInterestBinding
    private val adapter by lazy { UniversalAdapter() }
    private val model: InterestActivityModel by lazy { InterestActivityModel(this) }
    // Rebuilt from scratch on each confirm press; it is not updated while tags are being clicked.
    private val selectedLabels: MutableList<LabelResult> = mutableListOf()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initRecyclerView, which reaches the recycler through
        // the synthetic view lookup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_interest)
        initToolbar()
        initRecyclerView()
        bindTagList()
        setupItemClick()
    }

    private fun initRecyclerView() {

        // FlexBox
        val flexLayoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        // With WRAP, tags flow left to right and move to a new row when the width runs out,
        // instead of forming one long line.
        recycler.layoutManager = flexLayoutManager

        recycler.adapter = adapter
    }

    private fun bindTagList() {
        // The callback passes the loaded label list directly to the adapter.
        model.interest{
            adapter.setData(it)
        }
    }
    
    /**
     * @method 标签点击
     */
    private fun setupItemClick() {
        adapter.setItemClickListener { position, binding, v ->
            val itemModel = adapter.getItemModel<Any>(position)
            if (itemModel != null) {
                // Only tag rows react to clicks; rows with any other layout are ignored.
                when (itemModel.layoutRes) {
                    R.layout.item_home_interest_tag -> {
                        val originData = itemModel.data as LabelResult
                        binding as ItemHomeInterestTagBinding
                        // The toggle is stored on the data object itself, so click() can read it
                        // later. Because notifyDataSetChanged rebinds every row, the views pick up
                        // the new flag.
                        originData.zt = !originData.zt
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * @method 完成
     */
    fun click(view: View?){

        // Only the view with id login is handled; a null view or any other id does nothing.
        when(view?.id){
            R.id.login->{

                // Clearing first keeps repeated presses from adding the same label twice.
                selectedLabels.clear()
                for (i in 0 until adapter.itemModels.size){
                    val itemModel = adapter.getItemModel<Any>(i)
                    if (itemModel != null) {
                        when (itemModel.layoutRes) {
                            R.layout.item_home_interest_tag -> {
                                val originData = itemModel.data as LabelResult
                                if (originData.zt ) {
                                    selectedLabels.add(originData)
                                }
                            }
                        }

                    }
                    for (selectedLabel in selectedLabels) {

                        println(selectedLabel)
                    }
                }
                // Checked and sent once, after every row is read.
                if(selectedLabels.size==0){
                    val toast = Toast.makeText(this, "至少选择一项", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // Ids are converted with toInt() in adapter order. For example, selected labels
                // with ids 3 and 7 give [3, 7].
                val mutableListOf = arrayListOf<Int>()
                for (selectedLabel in selectedLabels) {

                    mutableListOf.add(selectedLabel.id.toInt())
                    Log.i("bgm", mutableListOf.toString())
                }
                // The upload is reached only when at least one label is selected. The activity
                // stays open afterwards.
                model.interestUpload(mutableListOf)

                Log.i("bgm", selectedLabels.toString())


            }
        }
    }
}
