package com.meizu.flyme.policy.sdk.util

import logging.Logger

/** The policy SDK's log calls, through the app's logging facade. */
object PolicySdkLogUtils {
    @JvmStatic fun d(tag: String, msg: String) = Logger.log(tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = Logger.e("$tag: $msg")
}
