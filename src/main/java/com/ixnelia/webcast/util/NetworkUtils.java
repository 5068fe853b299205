package com.ixnelia.webcast.util;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The phone's own addresses on the Wi-Fi network it joined and on the hotspot it runs. */
public class NetworkUtils {
    private static final List<String> SOFT_AP_INTERFACES = Arrays.asList("ap0", "swlan0", "wlan1");

    /** The Wi-Fi address, e.g. "192.168.1.5", or null when Wi-Fi has none. */
    public static String getWlanIpAddress() {
        Application app = AppGlobals.getInitialApplication();
        if (app == null) return null;
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) return null;
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** The hotspot's address, or null when no hotspot runs. */
    public static String getSoftApIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!SOFT_AP_INTERFACES.contains(nif.getName()) || !nif.isUp()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException e) {
            return null;
        }
        return null;
    }
}
