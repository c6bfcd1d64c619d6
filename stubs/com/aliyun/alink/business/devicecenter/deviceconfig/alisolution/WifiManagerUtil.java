// Stand-in for the Alink SDK's WifiManagerUtil (not served): the phone's Wi-Fi address and
// broadcast address from the WifiManager's DhcpInfo, and a multicast lock. The static getters use
// the context of the last WifiManagerUtil made; before one is made they have no Wi-Fi to read.
package com.aliyun.alink.business.devicecenter.deviceconfig.alisolution;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;

public class WifiManagerUtil {
    private static final String TAG = "WifiManagerUtil";

    private static Context appContext;

    private WifiManager.MulticastLock multicastLock;

    public WifiManagerUtil(Context context) {
        appContext = context.getApplicationContext();
        WifiManager wifiManager = getWifiManager();
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("AlinkProvision");
            multicastLock.setReferenceCounted(false);
        }
    }

    private static WifiManager getWifiManager() {
        if (appContext == null) {
            return null;
        }
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private static DhcpInfo getDhcpInfo() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager == null ? null : wifiManager.getDhcpInfo();
    }

    public void acquireMulticastLock() {
        if (multicastLock != null && !multicastLock.isHeld()) {
            multicastLock.acquire();
        }
    }

    public void releaseMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    // The phone's IPv4 address as DhcpInfo gives it (first octet in the low byte); 0 if unknown.
    public static int getIpAddress() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? 0 : dhcpInfo.ipAddress;
    }

    // The broadcast address of the network of ipAddress (DhcpInfo byte order), or null when the
    // address or the netmask is unknown.
    public static InetAddress getBroadcast(int ipAddress) {
        DhcpInfo dhcpInfo = getDhcpInfo();
        if (dhcpInfo == null || ipAddress == 0 || dhcpInfo.netmask == 0) {
            return null;
        }
        int broadcast = (ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 0xFF);
        }
        try {
            return InetAddress.getByAddress(quads);
        } catch (Exception e) {
            Log.e(TAG, "getBroadcast, " + e);
            return null;
        }
    }
}
