/*
 * Forwards every hotspot state broadcast to the shared WifiUpdateMonitor, which interprets the
 * state.
 */
package com.norrovex.easysharelib.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norrovex.easysharelib.helper.WifiUpdateMonitor

/** Hands the hotspot's state (android.net.wifi.WIFI_AP_STATE_CHANGED) to WifiUpdateMonitor. */
class ApBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // When the "wifi_state" extra is absent, the state reads as 0.
        val state = intent.getIntExtra("wifi_state", 0)
        WifiUpdateMonitor.getInstance(context.applicationContext).handleApOnReceiver(state)
    }
}
