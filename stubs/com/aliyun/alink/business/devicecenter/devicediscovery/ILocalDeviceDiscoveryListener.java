// Stand-in for the Alink SDK's ILocalDeviceDiscoveryListener (not served).
package com.aliyun.alink.business.devicecenter.devicediscovery;

public interface ILocalDeviceDiscoveryListener {
    void onDeviceFound(LocalDevice device);

    void onDeviceReady4Auth(LocalDevice device);
}
