/*
 * Builds a confirm dialog in one of two forms and reports the outcome to a ConfirmListener. The
 * message form shows a text with sure and cancel buttons. The share form inflates a bottom sheet
 * whose share row and other row are horizontal RecyclerViews built by bindItems from the model's
 * lists. In both forms a confirming tap dismisses first and then calls onSure, while any cancel
 * reaches onCancel through the cancel listener; dismiss() does not fire that listener, so a
 * confirmed dialog does not also report onCancel.
 */
package com.quanora.user.dialog

import android.app.Dialog
import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.quanora.common.listener.ConfirmListener
import com.quanora.user.BR
import com.quanora.user.R
import com.quanora.user.databinding.DialogUserShareNewBinding
import com.quanora.user.dialog.model.BaseDialogModel
import com.quanora.user.dialog.model.ItemModel
import com.quanora.user.jshare.model.ShareInfo

/**
 * 确认对话框. Two forms: a message with sure/cancel, or the bottom share sheet of a BaseDialogModel
 * (a row of share targets and a row of other actions), where a tap hands the item's text to the
 * model's clickItem, records a share of articleId for share targets, closes and calls onSure.
 */
class ConfirmDialog : Dialog {

    private val listener: ConfirmListener

    constructor(context: Context, content: String, listener: ConfirmListener) : super(context) {
        this.listener = listener
        // requestWindowFeature has to come before setContentView, because Android rejects a
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_user_confirm)
        findViewById<TextView>(R.id.content).text = content
        findViewById<View>(R.id.sure).setOnClickListener {
            dismiss()
            listener.onSure()
        }
        // This uses cancel() rather than dismiss() so that the cancel listener below fires and the
        // caller hears onCancel.
        findViewById<View>(R.id.cancel).setOnClickListener { cancel() }
        setOnCancelListener { listener.onCancel() }
    }

    constructor(context: Context, title: String?, articleId: String?, shareInfo: ShareInfo?, model: BaseDialogModel,
                listener: ConfirmListener) : super(context) {
        this.listener = listener
        // Share params are applied only when shareInfo is given; a null leaves the model as it
        // was.
        shareInfo?.let { model.setShareParams(it) }
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DataBindingUtil.inflate<DialogUserShareNewBinding>(LayoutInflater.from(context),
                R.layout.dialog_user_share_new, null, false)
        binding.title.text = title
        // A null or empty title hides the title view rather than leaving an empty line.
        binding.title.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        val shareData = model.shareData
        val otherData = model.otherData
        bindItems(binding.shareRecycler, R.layout.item_dialog_share, shareData) {
            // A share tap passes the item's text to clickItem ("" when it is unset), then records
            // a share for articleId ("" when it is null). Taps on the other row skip the share
            // record.
            model.clickItem(it.content.get() ?: "")
            model.share(articleId ?: "")
        }
        bindItems(binding.otherRecycler, R.layout.item_dialog_other, otherData) {
            model.clickItem(it.content.get() ?: "")
        }
        binding.cancel.setOnClickListener { cancel() }
        setOnCancelListener { listener.onCancel() }
        setContentView(binding.root)
        // Full screen width, sized to the content and placed at the bottom, so the dialog sits
        // like a sheet.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * An empty row is hidden.
     */
    private fun bindItems(recycler: RecyclerView, layout: Int, items: List<ItemModel>, onClick: (ItemModel) -> Unit) {
        // An empty list hides its row; for example, a model with no otherData shows only the share
        // row.
        recycler.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layout, parent, false)
                return object : RecyclerView.ViewHolder(itemBinding.root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                // Rows are inflated through DataBindingUtil in onCreateViewHolder, so each view
                // carries a binding; an item layout without data binding would make this !! throw.
                val itemBinding = DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)!!
                // setVariable returns false for a variable the item layout does not declare, and
                // that result is ignored here.
                itemBinding.setVariable(BR.model, item)
                // Tap order: dismiss the dialog, run the row's own action, then call onSure.
                itemBinding.setVariable(BR.clickItemListener, View.OnClickListener {
                    dismiss()
                    onClick(item)
                    listener.onSure()
                })
                // Binding runs now rather than on the next frame, so a recycled row does not
                // briefly show the previous item.
                itemBinding.executePendingBindings()
            }
        }
    }
}
