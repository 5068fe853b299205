/*
 * Reads an Android system property by calling the hidden SystemProperties.get through reflection,
 * and returns null if lookup or invocation throws.
 */
package com.ixnelia.common.utils

import android.annotation.SuppressLint
import java.lang.reflect.Method

/**
 *Description: 获取系统属性工具类
 */
object SystemPropUtils {
    const val NAVIGATION_MODE = "navigation_mode"

    @SuppressLint("PrivateApi")
    fun getProp(name: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod: Method = clazz.getMethod("get", String::class.java)
            // The receiver argument is ignored because get is static.
            getMethod.invoke(clazz, name) as String
        } catch (e: Exception) {
            null
        }
    }
}
