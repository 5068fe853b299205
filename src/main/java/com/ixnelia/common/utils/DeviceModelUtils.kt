/*
 * Reports device facts: whether Build.BRAND matches a fixed brand, ignoring case, and whether
 * night mode is on.
 */
package com.ixnelia.common.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build

object DeviceModelUtils {

    /** The maker's car-brand phones carry their own theme. */
    @JvmStatic
    fun isPolestarDevice(): Boolean = Build.BRAND.equals("polestar", ignoreCase = true)

    /**
     * Masking leaves only the night bits, so UI_MODE_NIGHT_UNDEFINED and NO both give false.
     */
    @JvmStatic
    fun isNightModeEnabled(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
