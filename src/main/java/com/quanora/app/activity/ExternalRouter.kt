package com.quanora.app.activity

import android.app.Activity
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the screen a deep link names: its path is the route (quanora://app/home/contentDetail?articleId=1
 * opens `/home/contentDetail`), its query the route's arguments. Only the pages a link may show are
 * opened: a post, a comment, a topic, a user and the about page; a link to any other route is dropped.
 */
object ExternalRouter {

    private val LINKED_ROUTES = setOf<String?>("/home/contentDetail", "/home/commentDetail", "/topic/new_topic_details",
            "/centre/new_user_activity", "/centre/about")

    fun route(activity: Activity, uri: Uri) {
        if (uri.path in LINKED_ROUTES) ARouter.getInstance().build(uri).navigation(activity)
    }
}
