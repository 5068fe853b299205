package com.norrovex.easysharelib.listener

/** Told by WifiUpdateMonitor when Wi-Fi (or the phone's hotspot) comes up or goes away. */
open class WifiUpdateMonitorCallback {

    open fun onWifiDisabled() {}

    /** [wifiName] is the network's name, [apName] the hotspot's; [isAP] when the hotspot is what is up. */
    open fun onWifiEnabled(wifiName: String?, apName: String?, isAP: Boolean) {}
}
