/*
 * Share dialog for a web page that offers five share platforms and no extra items. The refresh
 * label reloads the WebView it holds.
 */
package com.quanora.user.dialog.model

import android.content.Context

import com.tencent.smtt.sdk.WebView
import com.quanora.user.R

/**
 * Webview分享对话框
 */
class WebViewModel(context: Context, val webview: WebView) : BaseDialogModel(context) {
    override val shareData: List<ItemModel> get() {
        return listOf(winXin, winXinZone, weibo, QQ, QQZone)
    }

    override val otherData: List<ItemModel> get() {
        val list = arrayListOf<ItemModel>()
        return list
    }

    override fun clickItem(content: String) {
        if(content == context.getString(R.string.string_share_collection)){

        }else if(content == context.getString(R.string.string_share_report)){

        }else if(content == context.getString(R.string.string_webview_refresh)){
            webview.reload()
        }
        // This call sits outside the if chain, so every label, refresh included, also reaches the
        // base handling.
        super.clickItem(content)
    }
}
