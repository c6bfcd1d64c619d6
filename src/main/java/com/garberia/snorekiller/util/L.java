/*
 * Thin wrappers over android.util.Log that write error or info logs under a caller's tag, or
 * errors under the app's fixed tag.
 */
package com.garberia.snorekiller.util;

import android.util.Log;

/**
 * Short log calls used across the app.
 */
public class L {
    private static final String TAG = "snorekiller";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
