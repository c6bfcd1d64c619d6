// Stand-in for the Alink SDK's utils ALog (not served): logs through android.util.Log.
package com.aliyun.alink.utils;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
