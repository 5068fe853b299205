/*
 * Sets a vendor home-key interception bit on window layout params through reflection, and only
 * when the platform exposes that constant.
 */
package com.norrovex.easysharelib.utils

import android.view.WindowManager
import logging.Logger
import com.ixnelia.common.utils.ReflectUtils
import reflection.setFieldValue

object WindowManagerUtils {

    /**
     * 魅族手机 home键拦截 标识
     */
    @JvmStatic
    fun setHomeKey(layoutParams: WindowManager.LayoutParams) {
        try {
            val layoutClazz = ReflectUtils.from(layoutParams)

            // A null result means the constant is absent, and the params are then left unchanged.
            val keyObject = layoutClazz?.field("MEIZU_FLAG_INTERCEPT_HOME_KEY")

            Logger.d("keyObject: $keyObject")

            if (keyObject != null) {
                val keyValue = keyObject.getInt(layoutClazz)
                Logger.d("keyValue: $keyValue")
                try {
                    // Any reflection failure here is caught and printed, so the outer call never
                    // throws.
                    val meizuFlags = WindowManager.LayoutParams::class.java.getField("meizuFlags")
                        ?.get(layoutParams)
                    if (meizuFlags != null) {
                        val realMeizuFlags = meizuFlags as Int
                        // ORing keeps every flag already set; e.g. existing 0x4 with key 0x20
                        // gives 0x24.
                        val finalFlags = realMeizuFlags or keyValue
                        layoutParams.setFieldValue("meizuFlags", finalFlags)
                        Logger.d("meizuFlags: $finalFlags")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // Failures in the outer lookup are only printed, and the params stay unchanged.
            println(e.message)
        }
    }
}
