/*
 * Finds which runtime permissions the app lacks, checking each one against the application
 * context. getPermissions keeps the permissions that report PERMISSION_DENIED and returns them as
 * an array. It also replaces the static PERMISSIONS list with that result, so later readers of
 * PERMISSIONS see only the most recent denied set.
 */
package com.garberia.snorekiller.loadpage.permision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.garberia.snorekiller.util.L;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {
    /**
     * Starting list of permissions the app asks for; it is mutable and overwritten by
     * getPermissions.
     */
    public static  String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.INTERNET};
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept so the checker does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    //获取权限集合
    public  String[] getPermissions(@NonNull String... permissions) {
        List<String> deniedList=new ArrayList<String>();
        L.e("xx","permissions "+permissions.length);
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                deniedList.add(permission);
                    }
                }
        L.e("xx","deniedList.size() "+deniedList.size());
        String[] denied=new String[deniedList.size()];
        for (int i=0;i<deniedList.size();i++){
                denied[i]=deniedList.get(i);
        }
                    // For example, checking 12 permissions with 3 denied leaves PERMISSIONS with
                    // length 3.
                    PERMISSIONS=denied;
        return denied;
    }
    // 判断权限集合
    private boolean lacksPermission(String permission) {
        return mContext.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
