/*
 * Injects the "type" int extra from the launching intent into InformSwitchActivity.type, using 0
 * when the extra is absent.
 */
package com.quanora.message.activity.inform

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InformSwitchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * target must be an InformSwitchActivity, because the cast throws for any other object.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as InformSwitchActivity).type =
                target.intent.getIntExtra("type", 0)
    }
}
