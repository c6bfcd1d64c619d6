// Stand-in for the Alink SDK's LocalDeviceBusiness (not served): holds the registered listeners.
// Discovery itself (mDNS) does not run here: devices come in through notifyDeviceReady4Auth, which
// reports to the listeners on the calling thread.
package com.aliyun.alink.business.devicecenter.devicediscovery;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalDeviceBusiness {
    private static final String TAG = "LocalDeviceBusiness";

    private static LocalDeviceBusiness instance;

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

    // No devices are held here: nothing to clear or to report to a new listener (notifyHeld).
    public void clearLocalDevice() {
    }

    public void restartDiscovery(Context context) {
        Log.d(TAG, "restartDiscovery()");
    }

    public void registerLocalDeviceListener(ILocalDeviceDiscoveryListener listener, boolean notifyHeld) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void unRegisterLocalDeviceListner(ILocalDeviceDiscoveryListener listener) {
        listeners.remove(listener);
    }

    public void notifyDeviceReady4Auth(LocalDevice device) {
        for (ILocalDeviceDiscoveryListener listener : listeners) {
            listener.onDeviceReady4Auth(device);
        }
    }
}
