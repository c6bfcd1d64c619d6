// Stand-in for the Alink SDK's ARouterUtil (not served): keeps the last router target map (JSON).
package com.aliyun.alink.page.pageroutor;

import android.util.Log;

public final class ARouterUtil {
    private static String targetMap;

    private ARouterUtil() {
    }

    public static synchronized void updateTargetMap(String routerConfig) {
        targetMap = routerConfig;
        Log.d("ARouterUtil", "updateTargetMap, " + routerConfig);
    }
}
