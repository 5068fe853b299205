package com.norrovex.core.base.utils

import android.os.Handler
import android.os.Looper

object ApplicationUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [block] at once on the main thread, or posts it there from any other thread. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
