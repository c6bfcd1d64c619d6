// Stand-in for the Alink SDK's ARouterUtil (not served): there are no pages to route, so the
// router target map (JSON) is only logged.
package com.aliyun.alink.page.pageroutor;

import android.util.Log;

public final class ARouterUtil {
    private ARouterUtil() {
    }

    public static synchronized void updateTargetMap(String routerConfig) {
        Log.d("ARouterUtil", "updateTargetMap, " + routerConfig);
    }
}
