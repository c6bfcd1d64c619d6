// Stand-in for the Alink SDK's WiFiModel (not served): one entry of the device's Wi-Fi list,
// filled by fastjson from the "list" array of getWifiListResult.
package com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap;

public class WiFiModel {
    // network name as text (set from xssid when that is present)
    public String ssid;
    // network name as hex bytes (GBK)
    public String xssid;
    // signal strength in dBm, higher is stronger
    public int rssi;

    @Override
    public String toString() {
        return "WiFiModel{ssid=" + ssid + ", xssid=" + xssid + ", rssi=" + rssi + "}";
    }
}
