package com.quanora.business.webview

import com.alibaba.android.arouter.facade.template.ISyringe

class `GameWebActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Absent extras keep the field's value.
     */
    override fun inject(target: Any?) {
        val substitute = target as GameWebActivity
        substitute.gameId = substitute.intent.getLongExtra("arg_game_id", substitute.gameId)
        substitute.url = substitute.intent.getStringExtra("arg_url") ?: substitute.url
    }
}
