package com.quanora.message.activity

import com.alibaba.android.arouter.facade.template.ISyringe

class `MessageDetailActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Copies the "type" extra (the box's name) into the activity, keeping "" when the intent lacks it.
     */
    override fun inject(target: Any) {
        val activity = target as MessageDetailActivity
        activity.type = activity.intent.getStringExtra("type") ?: activity.type
    }
}
