package com.quanora.app.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `MainActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * An absent arg_main_tab_idx keeps the tab the activity already has.
     */
    override fun inject(target: Any?) {
        val substitute = target as MainActivity
        substitute.tabIndex = substitute.intent.getIntExtra("arg_main_tab_idx", substitute.tabIndex)
    }
}
