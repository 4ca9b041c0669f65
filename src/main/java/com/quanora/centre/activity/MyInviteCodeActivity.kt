/*
 * Shows the user's invite codes in a list and copies them to the clipboard. onCreate binds the
 * layout to an InviteCodeModel, sets up the recycler and click handling, then asks the model for
 * the codes. The load callback fills the adapter when there are codes, zeroes the unused count and
 * hides the list when the list is empty, or shows the error state when it gets null. Tapping a
 * row's copy view formats a string resource with the code(s) and puts the result on the clipboard.
 * A network-error action on the empty view reloads.
 */
package com.quanora.centre.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanora.centre.BR
import com.quanora.centre.R
import com.quanora.centre.databinding.ActivityInviteCodeBinding
import com.quanora.centre.model.InviteCodeItemModel
import com.quanora.centre.model.InviteCodeModel
import com.quanora.common.activity.BaseActivity
import com.quanora.common.adapter.UniversalAdapter
import com.quanora.common.databinding.LayoutEmptyBinding
import com.quanora.common.state.LoadState
import kotlinx.android.synthetic.main.activity_invite_code.*

@Route(path = "/centre/invite_code")
class MyInviteCodeActivity : BaseActivity() {

    companion object;

    private lateinit var binding: ActivityInviteCodeBinding

    // The layout is bound to this same instance in onCreate, so fields changed here, such as
    // unUseCount, are the ones the layout reads.
    private val model: InviteCodeModel by lazy { InviteCodeModel() }

    private val adapter: UniversalAdapter by lazy { UniversalAdapter(R.layout.item_invite_code, BR.model) }

    // Lazy, so the clipboard service is only looked up on the first copy.
    private val clipboardManager: ClipboardManager by lazy { context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the model is assigned to it, and loading comes last so the
        // recycler already has its adapter when data arrives.
        binding = bindContentView(R.layout.activity_invite_code)
        binding.model = model
        initViews()
        initClickListener()
        loadInviteCodes()
    }

    private fun initViews() {
        initToolbar()
        setTitle("邀请好友")
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    private fun initClickListener() {
        // Only taps inside the copy_tx view do anything; taps elsewhere in a row are ignored.
        adapter.setItemClickListener { realPos, _, clickModel ->
            if (clickModel.isWithinViewById(R.id.copy_tx)) {
                // the first row copies all unused codes at once
                if (realPos == 0) {
                    copyAllInviteCodes()
                } else {
                    (adapter.getItemData(realPos) as InviteCodeItemModel?)?.let {
                        copyMyInviteCode(it.content)
                    }
                }
            }
        }
    }

    override fun onEmptyViewAction(layoutEmptyBinding: LayoutEmptyBinding, type: LoadState) {
        // Only network errors trigger a retry here; other empty states get no action.
        if (type == LoadState.NET_ERROR) {
            hideLoading()
            loadInviteCodes()
        }
    }

    private fun loadInviteCodes() {
        // The callback's null means the request failed, while an empty list means the user has no
        // codes.
        model.getMyInviteCode {
            if (it != null) {
                if (it.isNotEmpty()) {
                    adapter.setData(it)
                    hideLoading()
                    recycler.visibility = View.VISIBLE
                } else {
                    hideLoading()
                    // Resets the unused count so the bound layout does not keep an earlier value
                    // when there are no codes.
                    model.unUseCount.set(0)
                    recycler.visibility = View.GONE
                }
            } else {
                showErrorState()
            }
        }
    }

    private fun copyAllInviteCodes() {
        // Fills the same resource template as a single-code copy, but with the model's
        // unUseCodeStr as the argument.
        val data = ClipData.newPlainText("全部邀请码", String.format(resources.getString(R.string.string_user_invite_official),
                model.unUseCodeStr))
        clipboardManager.primaryClip = data
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun copyMyInviteCode(code: String) {
        val data = ClipData.newPlainText("我的邀请码", String.format(resources.getString(R.string.string_user_invite_official), code))
        clipboardManager.primaryClip = data
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
