package com.quanora.centre.activity.user

import com.alibaba.android.arouter.facade.template.ISyringe

class `UserSpaceActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills the route's extras into the fields; an absent extra keeps the field's value.
     */
    override fun inject(target: Any?) {
        val substitute = target as UserSpaceActivity
        val intent = substitute.intent
        substitute.userId = intent.getStringExtra("userId") ?: substitute.userId
        substitute.userName = intent.getStringExtra("userName") ?: substitute.userName
        substitute.userAvatar = intent.getStringExtra("userAvatar") ?: substitute.userAvatar
        substitute.userSex = intent.getIntExtra("userSex", substitute.userSex)
        substitute.logType = intent.getIntExtra("logType", substitute.logType)
    }
}
