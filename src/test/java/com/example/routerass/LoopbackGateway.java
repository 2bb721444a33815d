package com.example.routerass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

/** The setting that aims the app at this machine: the Wi-Fi's DHCP gateway becomes 127.0.0.1. */
final class LoopbackGateway {
    static void set() {
        DhcpInfo info = new DhcpInfo();
        info.gateway = 0x0100007F; // 127.0.0.1, lowest byte first
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(info);
    }
}
