package com.meizu.flyme.policy.sdk.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

object PolicySdkToolsUtils {
    /** The device language as the policy server names it, e.g. "zh_CN". */
    @JvmStatic
    fun getLanguage(): String {
        val locale = Locale.getDefault()
        return if (locale.country.isEmpty()) locale.language else locale.language + "_" + locale.country
    }

    /** "CN" for the domestic service, else the device's country. */
    @JvmStatic
    fun getRegion(isDomestic: Boolean): String = if (isDomestic) "CN" else Locale.getDefault().country

    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
