/*
 * Tracks whether the device has a usable Wi-Fi connection or an active hotspot, and reports
 * changes to weakly held callbacks. Construction registers a hotspot-state broadcast receiver and
 * a default-network callback. A network loss reports disabled at once on the main thread, while a
 * network gain or a hotspot change schedules a check 1.5 s later. That check also runs
 * synchronously for each new registrant; it prefers the connected SSID over the hotspot SSID and
 * caches the result in isWifiEnable and wifiName. Hidden WifiManager members are reached by
 * reflection, and any failure there counts as no hotspot.
 */
package com.norrovex.easysharelib.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import logging.Logger
import com.norrovex.easysharelib.listener.WifiUpdateMonitorCallback
import com.norrovex.easysharelib.receiver.ApBroadcastReceiver
import com.norrovex.easysharelib.utils.NetWorkUtils
import singleton.SingletonHolder
import java.lang.ref.WeakReference

/**
 * @Description 热点，wifi状态的监听
 */
class WifiUpdateMonitor private constructor (val context: Context) {

    /**
     * Held weakly so registrants are not kept alive; cleared entries stay in the list and are
     * skipped because get() then returns null.
     */
    private val callbacks = ArrayList<WeakReference<WifiUpdateMonitorCallback>>()
    private var wifiName: String? = null
    var isWifiEnable = false
        private set
    private val connectivityManager: ConnectivityManager
    /**
     * Last hotspot state passed to handleApOnReceiver; it starts at 0, so the first nonzero state
     * is always handled.
     */
    private var aPState = 0
    private val handler = Handler(Looper.getMainLooper())
    private val netWorkListener = WifiNetWorkListener()
    private val aPReceiver = ApBroadcastReceiver()



    /**
     * Reads the hotspot SSID through the hidden getWifiApConfiguration method; any failure,
     * including a missing method or a null result failing the cast, is logged and yields null.
     */
    private fun getApName(): String? {
        var apName: String? = null
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiConfiguration = wifiManager.javaClass.getDeclaredMethod("getWifiApConfiguration")
                .invoke(wifiManager) as WifiConfiguration
            apName = wifiConfiguration.SSID
            Logger.i("apName : $apName")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to getApName,e : $e")
        }
        return apName
    }

    @SuppressLint("MissingPermission")
    private fun getWlanName(): String? {
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        if (!nameCanUse(wifiInfo.ssid)) {
            val id = wifiInfo.networkId
            // The list is null when Wi-Fi is off.
            val networks: List<WifiConfiguration> = wifiManager.configuredNetworks ?: emptyList()
            val size = networks.size
            for (i in 0 until size) {
                if (networks[i].networkId == id) {
                    return networks[i].SSID
                }
            }
        }
        return wifiInfo.ssid
    }


    private fun getWifiName(): Pair<String?, Boolean> {
        val name = getWlanName() as String
        return if (!nameCanUse(name)) {
            Pair(getApName(), true)
        } else {
            Pair(name, false)
        }
    }

    /**
     * Cancelling the pending enable check first stops a check scheduled before the loss from
     * reporting enabled afterwards.
     */
    private fun handleWifiDisabled() {
        Logger.i("handleWifiDisabled")
        handler.removeCallbacks(wifiEnableRunnable)
        isWifiEnable = false
        for (callback in callbacks) {
            callback.get()?.onWifiDisabled()
        }
    }

    private fun handleWifiEnable() {
        // Defers the check by 1500 ms on the main looper; handleWifiDisabled cancels it if a loss
        // arrives first.
        handler.postDelayed(wifiEnableRunnable, 1500)
    }

    /**
     * Compares getWifiApState with the WIFI_AP_STATE_ENABLED field, both read by reflection so the
     * constant is not hard-coded; any failure counts as not enabled.
     */
    private fun isApAvailable(): Boolean {
        try {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val method = wifiManager.javaClass.getDeclaredMethod("getWifiApState")
            val state = method.invoke(wifiManager) as Int
            val field = wifiManager.javaClass.getDeclaredField("WIFI_AP_STATE_ENABLED")
            val value = field.get(wifiManager) as Int
            if (state == value) {
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to isApAvailable,e: $e")
        }
        return false
    }

    /**
     * Rejects null, the empty string and the placeholder SSID.
     */
    private fun nameCanUse(name: String?): Boolean {
        return !TextUtils.isEmpty(name) && name != UNKNOWN_SSID
    }

    /**
     * Wi-Fi wins over the hotspot: connected to "Home" with the hotspot on, this reports name
     * "Home" and isAp false. If the SSID is the placeholder, name becomes "", and with the hotspot
     * enabled and named, wifiName takes the AP name and isAp is true; callbacks still receive the
     * empty name alongside apName.
     */
    private val wifiEnableRunnable = Runnable {
        var name: String? = getWlanName()
        var isAp = false
        if (!nameCanUse(name)) {
            name = ""
        }
        val wifiAvailable = NetWorkUtils.isWifiAvailable(context) && !TextUtils.isEmpty(name)
        val apName = getApName()
        val apAvailable = isApAvailable() && !TextUtils.isEmpty(apName)
        if (wifiAvailable) {
            isWifiEnable = true
            wifiName = name
        } else if (apAvailable) {
            isWifiEnable = true
            wifiName = apName
            isAp = true
        } else {
            isWifiEnable = false
        }
        Logger.i("wifiEnableRunnable executed wifiName : $name $isAp $isWifiEnable")
        for (callback in callbacks) {
            if (isWifiEnable) {
                callback.get()?.onWifiEnabled(name, apName, isAp)
            } else {
                callback.get()?.onWifiDisabled()
            }
        }
    }


    /**
     * Makes the same decision as wifiEnableRunnable but runs at once for one callback, so a new
     * registrant learns the current state without waiting for a change; it also updates the cached
     * fields.
     */
    private fun sendUpdates(callback: WifiUpdateMonitorCallback) {
        var name: String? = getWlanName()
        if (!nameCanUse(name)) {
            name = ""
        }
        val wifiAvailable = NetWorkUtils.isWifiAvailable(context) && !TextUtils.isEmpty(name)
        val apName = getApName()
        val apAvailable = isApAvailable() && !TextUtils.isEmpty(apName)
        if (wifiAvailable) {
            isWifiEnable = true
            wifiName = name
            callback.onWifiEnabled(name, apName, false)
        } else if (apAvailable) {
            isWifiEnable = true
            wifiName = apName
            callback.onWifiEnabled(name, apName, true)
        } else {
            isWifiEnable = false
            callback.onWifiDisabled()
        }
    }


    /**
     * Repeated identical states are ignored. On the disable state, a still-available Wi-Fi
     * triggers a fresh check instead of reporting disabled; any state other than the two named
     * ones only updates the stored value.
     */
    fun handleApOnReceiver(aPState: Int) {
        Logger.i("aPState : $aPState lastaPState: ${this.aPState}  isWifiEnable: $isWifiEnable  wifiName: $wifiName")
        if (this.aPState == aPState){
            Logger.i("aPState is equals with last aPState ,return")
            return
        }
        this.aPState = aPState
        when (aPState) {
            WIFI_AP_DISABLE -> if (NetWorkUtils.isWifiAvailable(context)) {
                handleWifiEnable()
            } else {
                handleWifiDisabled()
            }
            WIFI_AP_ENABLE -> {
                handleWifiEnable()
            }
        }
    }

    /**
     * Comparing against live referents prevents duplicate registration; a new callback gets an
     * immediate state report.
     */
    fun registerUpdateMonitorCallback(callback: WifiUpdateMonitorCallback) {
        for (wifiRef in callbacks) {
            val wifi = wifiRef.get()
            if (wifi == callback) {
                return
            }
        }
        callbacks.add(WeakReference(callback))
        sendUpdates(callback)
    }

    fun removeCallback(callback: WifiUpdateMonitorCallback) {
        for (rec in callbacks) {
            if (rec.get() == callback) {
                // Returning right after remove ends the loop before the iterator sees the modified
                // list, which could otherwise throw.
                callbacks.remove(rec)
                return
            }
        }
    }

    /**
     * Follows the system default network, not Wi-Fi specifically. Loss and unavailability are
     * posted to handler so they run on the main thread like the delayed check; onAvailable only
     * schedules that check.
     */
    inner class WifiNetWorkListener : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            Logger.i("onLost")
            handler.post { handleWifiDisabled() }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Logger.i("onAvailable")
            handleWifiEnable()
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Logger.i("onUnavailable")
            handler.post { handleWifiDisabled() }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Logger.i("onCapabilitiesChanged")
        }
    }

    /**
     * Both listeners are registered during construction, so tracking starts as soon as the
     * singleton is first obtained.
     */
    init {
        var intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
        context.registerReceiver(aPReceiver, intentFilter)
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(netWorkListener)
    }

    /**
     * The holder builds the instance from the Context given on first access; that Context must be
     * non-null or the !! throws.
     */
    companion object: SingletonHolder<WifiUpdateMonitor, Context>({ WifiUpdateMonitor(it!!) }) {

        private const val WIFI_AP_DISABLE = 11
        private const val WIFI_AP_ENABLE = 13
        private const val UNKNOWN_SSID = "<unknown ssid>"
        private const val TAG = "WifiUpdateMonitor"

    }

}
