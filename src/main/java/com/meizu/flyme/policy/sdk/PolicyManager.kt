package com.meizu.flyme.policy.sdk

import android.os.Build

/** The device fields every policy server call carries. */
object PolicyManager {
    @JvmField val brand: String = Build.BRAND
    @JvmField val model: String = Build.MODEL
    @JvmField val osVersion: String = Build.VERSION.RELEASE

    @JvmStatic fun getBrand(): String = brand
    @JvmStatic fun getModel(): String = model
    @JvmStatic fun getOsVersion(): String = osVersion
}
