// Stand-in for the Alink SDK's AlinkSDK (not served): init registers the app's login adaptor with
// AlinkLoginBusiness. No network, no use of the context.
package com.aliyun.alink;

import android.content.Context;
import android.util.Log;

import com.aliyun.alink.business.login.AlinkLoginBusiness;
import com.aliyun.alink.business.login.IAlinkLoginAdaptor;

public final class AlinkSDK {
    private static final String TAG = "AlinkSDK";

    private AlinkSDK() {
    }

    public static void init(Context context, String key, IAlinkLoginAdaptor loginAdaptor) {
        AlinkLoginBusiness.getInstance().setLoginAdaptor(loginAdaptor);
        Log.d(TAG, "init, appKey=" + key);
    }
}
