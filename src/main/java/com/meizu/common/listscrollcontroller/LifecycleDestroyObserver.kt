/*
 * Tears down the attached controller's callbacks when the observed lifecycle owner reaches its
 * destroy event.
 */
package com.meizu.common.listscrollcontroller

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleDestroyObserver : DefaultLifecycleObserver {
    /**
     * Must be set before the observer is added to a lifecycle; attach does this.
     */
    lateinit var controller: RecyclerViewFastScrollController

    override fun onDestroy(owner: LifecycleOwner) {
        RecyclerViewFastScrollController.dispatchDestroy(controller)
    }
}
