package com.quanora.common.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The pages open now, oldest first: the Application registers it for its activities' lifecycle.
 */
object AppManager : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    fun getActivities(): List<Activity> = ArrayList(activities)

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        activity.finish()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
}
