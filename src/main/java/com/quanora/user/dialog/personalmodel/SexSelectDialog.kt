package com.quanora.user.dialog.personalmodel

import android.app.Dialog
import android.content.Context
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import com.quanora.common.listener.ConfirmListener
import com.quanora.user.R
import com.quanora.user.databinding.DialogUserChoosegenderBinding

/**
 * Choice of sex (1 boy, 2 girl; [sex] is the current one): a choice goes to [onSelect], then the
 * listener is told it was confirmed; closing without a choice cancels.
 */
class SexSelectDialog(context: Context, title: String, private val listener: ConfirmListener,
                      private val onSelect: (Int) -> Unit, sex: Int) : Dialog(context) {
    init {
        val binding = DataBindingUtil.inflate<DialogUserChoosegenderBinding>(LayoutInflater.from(context),
                R.layout.dialog_user_choosegender, null, false)
        setContentView(binding.root)
        if (title.isNotEmpty()) setTitle(title)
        binding.boy.isSelected = sex == 1
        binding.girl.isSelected = sex == 2
        binding.boy.setOnClickListener { choose(1) }
        binding.girl.setOnClickListener { choose(2) }
        setOnCancelListener { listener.onCancel() }
    }

    private fun choose(sex: Int) {
        onSelect(sex)
        listener.onSure()
        dismiss()
    }
}
