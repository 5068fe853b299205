package com.norrovex.easysharelib.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import logging.Logger

class WifiLowLatencyHelper(private val context: Context) {

    /**
     * Null until acquireLowLatencyLock runs; isLockHeld and releaseLock read it.
     */
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Acquire a low-latency WiFi lock.
     * - Android 12+ (API 31): WIFI_MODE_FULL_LOW_LATENCY
     * - Older versions: WIFI_MODE_FULL_HIGH_PERF
     *
     * @return true if a lock was successfully acquired
     */
    fun acquireLowLatencyLock(): Boolean {
        // Any failure, such as the service or lock call throwing, is logged and returned as false
        // instead of thrown.
        return try {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // The lock mode depends on the API level, so getWifiModeInfo must follow the same
            // check to report it correctly.
            wifiLock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ (API 31): native low-latency mode
                wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_LOW_LATENCY,
                    "LinkPc:LowLatencyLock"
                )
            } else {
                // Older versions: high-perf mode
                @Suppress("DEPRECATION")
                wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                    "LinkPc:HighPerfLock"
                )
            }

            wifiLock?.acquire()
            true
        } catch (e: Exception) {
            Logger.e(e, e.message.toString())
            false
        }
    }

    /**
     * Get the current WiFi mode description.
     */
    fun getWifiModeInfo(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            "WIFI_MODE_FULL_LOW_LATENCY (Android 12+)"
        } else {
            "WIFI_MODE_FULL_HIGH_PERF (Android 11)"
        }
    }

    /**
     * @return true if this WifiLock is currently held
     */
    fun isLockHeld(): Boolean {
        // False when no lock has been created yet.
        return wifiLock?.isHeld ?: false
    }

    fun releaseLock() {
        try {
            // Releasing a lock that is not held throws, so the held state is checked first.
            if (wifiLock != null && wifiLock?.isHeld == true) {
                wifiLock?.release()
                Logger.i("WiFi lock released")
            }
        } catch (e: Exception) {
            Logger.e(e, " ${e.message}")
        }
    }
}
