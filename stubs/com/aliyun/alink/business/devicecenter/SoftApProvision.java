// Stand-in for the Alink SDK's SoftApProvision (not served): the soft-AP credential sender,
// of which the shipped files only stop the sending; it counts the stops.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

public class SoftApProvision {
    private static SoftApProvision instance;

    private volatile int stopCount = 0;

    private SoftApProvision() {
    }

    public static synchronized SoftApProvision getInstance() {
        if (instance == null) {
            instance = new SoftApProvision();
        }
        return instance;
    }

    public synchronized void stopSending() {
        ALog.d("AlinkDC_SoftApProvision", "stopSending()");
        stopCount++;
    }

    public int getStopCount() {
        return stopCount;
    }
}
