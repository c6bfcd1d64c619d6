/*
 * Reads this app's own PackageInfo from the package manager and returns its version code as an
 * int, or by type its version name or code as text.
 */
package com.garberia.snorekiller.util.version;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version from the package manager.
 */
public class VersionUtil {

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup gives 0 here and "" in getVersion, so callers get a value instead of
            // an exception.
            return 0;
        }
    }

    /**
     * type 1: the version name; otherwise the version code as text.
     */
    public static String getVersion(int type, Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Any other type returns the code as text: type 2 with versionCode 12 gives "12".
            if (type == 1) {
                return info.versionName;
            }
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
