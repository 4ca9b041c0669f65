/*
 * Holds a single text value in an observable field, so a bound layout updates when addData
 * replaces it.
 */
package com.quanora.find.topic.model.item

import android.databinding.ObservableField

import com.quanora.common.fragment.BaseFragment
import com.quanora.common.model.ObservableModel

class EssenceItemModel(private val baseFragment: BaseFragment) : ObservableModel() {

    val content : ObservableField<String> = ObservableField("")

    /**
     * 添加数据
     */
    fun addData(content : String){
        this.content.set(content)
    }

}
