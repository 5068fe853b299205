/*
 * Network checks for the app. They look only at ConnectivityManager's current default network.
 */
package com.norrovex.easysharelib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetWorkUtils {

    /** True while the active network is a connected Wi-Fi network. */
    @JvmStatic
    fun isWifiAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        // A network counts if Wi-Fi is among its transports, even when it has others as well.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
