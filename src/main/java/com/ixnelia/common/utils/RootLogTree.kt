/*
 * Timber debug tree that puts TAG in front of each tag derived from the stack trace. It sends
 * DEBUG messages out at the priority chosen through resetDebugLevel, and passes every other
 * priority through unchanged.
 */
package com.ixnelia.common.utils

import android.util.Log
import timber.log.Timber

/**
 *Description: 日志打印工具类
 */
class RootLogTree : Timber.DebugTree() {

    companion object {
        var TAG = "LinkPc-"
        private var debugLevel = Log.DEBUG

        /**
         * 修改 DEBUG 日志实际输出的级别，仅接受 VERBOSE 到 ASSERT 之间的值
         */
        fun resetDebugLevel(level: Int) {
            // Out-of-range values such as 0 or 8 are ignored, so the previous level stays.
            if (level in Log.VERBOSE..Log.ASSERT) {
                debugLevel = level
            }
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        return TAG + super.createStackElementTag(element)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = if (priority == Log.DEBUG) {
            debugLevel
        } else {
            priority
        }
        super.log(level, tag, message, t)
    }

}
