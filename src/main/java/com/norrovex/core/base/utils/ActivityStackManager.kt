package com.norrovex.core.base.utils

import android.app.Activity
import java.util.Stack

/**
 * The frame activities that are alive, oldest first: each is pushed in its onCreate and removed
 * in its onDestroy.
 */
object ActivityStackManager {
  val activityStack = Stack<Activity>()
}
