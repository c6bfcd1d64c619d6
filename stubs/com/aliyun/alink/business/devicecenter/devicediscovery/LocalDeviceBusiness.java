// Stand-in for the Alink SDK's LocalDeviceBusiness (not served): holds the local devices and the
// registered listeners. Discovery itself (mDNS) does not run here: devices come in through
// addLocalDevice / notifyDeviceReady4Auth, which report to the listeners on the calling thread.
package com.aliyun.alink.business.devicecenter.devicediscovery;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDeviceBusiness {
    private static final String TAG = "LocalDeviceBusiness";

    private static LocalDeviceBusiness instance;

    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<LocalDevice>();
    private final List<ILocalDeviceDiscoveryListener> listeners =
            new CopyOnWriteArrayList<ILocalDeviceDiscoveryListener>();

    private LocalDeviceBusiness() {
    }

    public static synchronized LocalDeviceBusiness getInstance() {
        if (instance == null) {
            instance = new LocalDeviceBusiness();
        }
        return instance;
    }

    public void clearLocalDevice() {
        localDevices.clear();
    }

    public void restartDiscovery(Context context) {
        Log.d(TAG, "restartDiscovery(), held devices=" + localDevices.size());
    }

    // notifyHeld: report the devices already held to this listener at once
    public void registerLocalDeviceListener(ILocalDeviceDiscoveryListener listener, boolean notifyHeld) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (notifyHeld) {
            for (LocalDevice device : localDevices) {
                listener.onDeviceFound(device);
            }
        }
    }

    public void unRegisterLocalDeviceListner(ILocalDeviceDiscoveryListener listener) {
        listeners.remove(listener);
    }

    public List<LocalDevice> getLocalDevices() {
        return new ArrayList<LocalDevice>(localDevices);
    }

    public void addLocalDevice(LocalDevice device) {
        localDevices.add(device);
        for (ILocalDeviceDiscoveryListener listener : listeners) {
            listener.onDeviceFound(device);
        }
    }

    public void notifyDeviceReady4Auth(LocalDevice device) {
        for (ILocalDeviceDiscoveryListener listener : listeners) {
            listener.onDeviceReady4Auth(device);
        }
    }
}
