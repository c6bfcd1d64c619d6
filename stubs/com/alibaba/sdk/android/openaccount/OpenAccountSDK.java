// Stand-in for the OpenAccount SDK's OpenAccountSDK (not served): init succeeds at once without
// network; the only service is an OpenAccountService with no signed-in account.
package com.alibaba.sdk.android.openaccount;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.openaccount.callback.InitResultCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public final class OpenAccountSDK {
    private static final String TAG = "OpenAccountSDK";

    private static boolean debug = false;

    // Nothing signs an OpenAccount account in here, so the session stays null.
    private static final OpenAccountService accountService = new OpenAccountService() {
        @Override
        public OpenAccountSession getSession() {
            return null;
        }
    };

    private OpenAccountSDK() {
    }

    public static void turnOnDebug() {
        debug = true;
    }

    public static void asyncInit(Context context, InitResultCallback callback) {
        Log.d(TAG, "asyncInit, debug=" + debug);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static <T> T getService(Class<T> serviceClass) {
        if (serviceClass == OpenAccountService.class) {
            return serviceClass.cast(accountService);
        }
        return null;
    }
}
