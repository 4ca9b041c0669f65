package com.quanora.centre.activity.content

import com.alibaba.android.arouter.facade.template.ISyringe

class `TopicWorkListFragment$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills topicId from the fragment's arguments (the route's extras); absent, it stays as it is.
     */
    override fun inject(target: Any?) {
        val substitute = target as TopicWorkListFragment
        substitute.topicId = substitute.arguments?.getString("topicId") ?: substitute.topicId
    }
}
