/*
 * Copies the "logType" int extra into a UserActivity, defaulting to 0.
 */
package com.quanora.centre.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // 进行自动注入
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a UserActivity makes this cast throw ClassCastException.
        val substitute = target as UserActivity

        substitute.logType = substitute.intent.getIntExtra("logType", 0)
    }

}
