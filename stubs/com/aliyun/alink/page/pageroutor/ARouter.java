// Stand-in for the Alink SDK's ARouter (not served): the page router's bone app key, which
// nothing sets here (so PackageConfigHelper asks the server for no routers).
package com.aliyun.alink.page.pageroutor;

public final class ARouter {
    private static String boneAppKey;

    private ARouter() {
    }

    public static String getBoneAppKey() {
        return boneAppKey;
    }
}
