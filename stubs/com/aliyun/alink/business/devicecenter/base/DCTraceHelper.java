// Stand-in for the Alink SDK's DCTraceHelper (not served): trace events are only logged (no
// upload).
package com.aliyun.alink.business.devicecenter.base;

import android.util.Log;

import java.util.Map;

public class DCTraceHelper {
    private static DCTraceHelper instance;

    private DCTraceHelper() {
    }

    public static synchronized DCTraceHelper getInstance() {
        if (instance == null) {
            instance = new DCTraceHelper();
        }
        return instance;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Log.d("DCTraceHelper", "sendEvent, " + event + " " + params);
    }
}
