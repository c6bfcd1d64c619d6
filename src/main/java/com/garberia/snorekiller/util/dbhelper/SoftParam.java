package com.garberia.snorekiller.util.dbhelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garberia.snorekiller.util.version.VersionUtil;

/**
 * App version values used as database version and as preference keys.
 */
public class SoftParam {

    /**
     * The version code, at least 1 (it is the database version).
     */
    public static int getVersionCode(Context context) {
        // Any code VersionUtil reports below 1 is raised to 1, so the database version is never 0
        // or negative.
        return Math.max(1, VersionUtil.getVersionCode(context));
    }

    /**
     * "versionCode_versionName", one key per release.
     */
    public static String getStrByVersionCode_VersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Example: version code 12 with name "2.1" gives the key "12_2.1".
            return info.versionCode + "_" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package info can't be read, every call returns the same key, "0_".
            return "0_";
        }
    }
}
