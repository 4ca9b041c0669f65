/*
 * Copies the routed extras from HomeDetailActivity's launching intent into its fields, under the
 * same keys the navigator writes.
 */
package com.quanora.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class HomeDetailActivityAutowired : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target.
        var substitute = target as HomeDetailActivity
        substitute.articleId = substitute.intent.getStringExtra("articleId")
        substitute.topicId = substitute.intent.getStringExtra("topicId")
        substitute.topicAdminUid = substitute.intent.getStringExtra("topicAdminUid")
        substitute.logType = substitute.intent.getIntExtra("logType",0)
        substitute.isComment = substitute.intent.getBooleanExtra("isComment",false)
        // Here a missing ascIndex becomes 0.
        substitute.ascIndex = substitute.intent.getIntExtra("ascIndex",0)
        substitute.keyword = substitute.intent.getStringExtra("keyword")
    }
}
