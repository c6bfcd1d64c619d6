// Stand-in for the Alink SDK's DeviceAuthBusiness (not served): an auth session that remembers
// the error it failed with.
package com.aliyun.alink.business.devicecenter.deviceauth;

import android.util.Log;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class DeviceAuthBusiness {
    private volatile DCErrorCode lastError;

    public static void notifyAuthFailed(DeviceAuthBusiness business, DCErrorCode error) {
        Log.e("DeviceAuthBusiness", "notifyAuthFailed, " + error);
        business.lastError = error;
    }

    // null while the session has not failed
    public DCErrorCode getLastError() {
        return lastError;
    }
}
