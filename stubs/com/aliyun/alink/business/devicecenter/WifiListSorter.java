// Stand-in for the Alink SDK's WifiListSorter (not served): orders the device's Wi-Fi list with
// the strongest signal (highest rssi) first.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.WiFiModel;

import java.util.Comparator;

class WifiListSorter implements Comparator<WiFiModel> {
    final PhoneApResponseListener listener;

    WifiListSorter(PhoneApResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public int compare(WiFiModel a, WiFiModel b) {
        return b.rssi < a.rssi ? -1 : (b.rssi == a.rssi ? 0 : 1);
    }
}
