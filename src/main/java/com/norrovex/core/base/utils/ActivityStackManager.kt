/*
 * Tracks live activities by pushing each one when it is created and removing it when it is
 * destroyed, and ignores the other lifecycle events.
 */
package com.norrovex.core.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

/** The activities alive now, oldest first; BaseApplication keeps it through the lifecycle callbacks. */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {

    val activityStack = Stack<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.push(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // remove takes the activity out wherever it sits, so the rest stay in creation order with
        // the newest on top.
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
