/*
 * Converts dp to pixels and reads framework resources by name, falling back to fixed values when a
 * resource is absent.
 */
package com.norrovex.easysharelib.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.round

object ScreenUtils {

    val Number.dp: Int
        get() {
            val density = Resources.getSystem().displayMetrics.density
            // Uses the system density, not a context's; e.g. 10.dp at density 2.625 is 26.25,
            // which rounds to 26.
            return round((this.toFloat() * density)).toInt()
        }

    private fun getSystemIntegerRes(context: Context, resName: String?): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier(resName, "integer", "android")
        // An identifier of 0 means no such framework resource, so -1 is returned and isMbackOpen
        // reports false.
        return if (resourceId != 0) {
            resources.getInteger(resourceId)
        } else {
            -1
        }
    }

    fun isMbackOpen(context: Context): Boolean {
        return 1 == getSystemIntegerRes(context, "config_navBar_mback_open")
    }

    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val showNavBarId = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        val hasNavBar: Boolean = showNavBarId != 0 && context.resources.getBoolean(showNavBarId)
        // Returns 0 when the config flag is missing or false.
        if (hasNavBar) {
            val resId: Int =
                context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            result = context.resources.getDimensionPixelSize(resId)
        }
        return result
    }
}
