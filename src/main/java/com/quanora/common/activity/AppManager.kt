package com.quanora.common.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The pages open now, oldest first: the Application registers it for its activities' lifecycle.
 * The pages are held weakly, so one that is gone without being destroyed is not kept.
 */
object AppManager : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<WeakReference<Activity>>()

    @Synchronized
    fun getActivities(): List<Activity> = activities.mapNotNull { it.get() }

    fun containsActivity(matcher: (Activity) -> Boolean) = getActivities().any(matcher)

    @Synchronized
    fun finishActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activity.finish()
    }

    /** Closes every open page (an exit, a sign-out, a switch of server). */
    @Synchronized
    fun finishAll() {
        getActivities().forEach { it.finish() }
        activities.clear()
    }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
}
