// Stand-in for the Alink SDK's AOfflinePackage (not served): the offline web-package cache is not
// here; an update is only logged.
package com.aliyun.alink.business.acache;

import android.util.Log;

public class AOfflinePackage {

    public void notifyUpdate(String packageConfig) {
        Log.d("AOfflinePackage", "notifyUpdate, config=" + packageConfig);
    }
}
