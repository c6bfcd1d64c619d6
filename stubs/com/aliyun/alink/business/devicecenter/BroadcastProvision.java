// Stand-in for the Alink SDK's BroadcastProvision (not served): the broadcast credential sender,
// of which the shipped files only stop the sending; it counts the stops.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

public class BroadcastProvision {
    private static BroadcastProvision instance;

    private volatile int stopCount = 0;

    private BroadcastProvision() {
    }

    public static synchronized BroadcastProvision getInstance() {
        if (instance == null) {
            instance = new BroadcastProvision();
        }
        return instance;
    }

    public synchronized void stopSending() {
        ALog.d("AlinkDC_BroadcastProvision", "stopSending()");
        stopCount++;
    }

    public int getStopCount() {
        return stopCount;
    }
}
