/*
 * Holds bindable gold, title, total and hasFile values for a download item, and from construction
 * makes any tap on the item's root view show a short toast.
 */
package com.quanora.home.model.function

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.widget.Toast
import com.quanora.home.databinding.ItemDownloadFunBinding

class DownloadFunModel(val binding: ItemDownloadFunBinding) {
    val gold = ObservableInt()
    val title = ObservableField<String>()
    val total = ObservableField<String>()
    val hasFile = ObservableBoolean()

    init {
        binding.root.setOnClickListener {
            Toast.makeText(binding.root.context, "下载功能", Toast.LENGTH_SHORT).show()
        }
    }

}
