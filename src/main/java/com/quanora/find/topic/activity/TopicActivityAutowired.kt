/*
 * ARouter injector that copies the "topicId", "topicName", "randId" and "logType" extras into a
 * TopicActivity's fields. A missing string extra is stored as null here, while the int extras fall
 * back to 0.
 */
package com.quanora.find.topic.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        // The cast means inject only accepts a TopicActivity; any other object throws
        // ClassCastException.
        val substitute = `object` as TopicActivity
        substitute.topicId = substitute.getIntent().getStringExtra("topicId")
        substitute.topicName = substitute.getIntent().getStringExtra("topicName")
        substitute.randId = substitute.getIntent().getIntExtra("randId",0)
        substitute.logType = substitute.getIntent().getIntExtra("logType",0)
    }
}
