// Stand-in for the Alink SDK's AlinkLoginBusiness (not served): routes login, logout and the user
// id to the adaptor registered by AlinkSDK.init. No network.
package com.aliyun.alink.business.login;

import android.content.Context;
import android.util.Log;

public class AlinkLoginBusiness {
    private static final String TAG = "AlinkLoginBusiness";

    private static AlinkLoginBusiness instance;

    private IAlinkLoginAdaptor loginAdaptor;

    private AlinkLoginBusiness() {
    }

    public static synchronized AlinkLoginBusiness getInstance() {
        if (instance == null) {
            instance = new AlinkLoginBusiness();
        }
        return instance;
    }

    public void setLoginAdaptor(IAlinkLoginAdaptor adaptor) {
        loginAdaptor = adaptor;
    }

    public void login(Context context, IAlinkLoginCallback callback) {
        if (loginAdaptor == null) {
            Log.e(TAG, "login, no adaptor registered");
            callback.onFailure(-1, "no login adaptor");
            return;
        }
        loginAdaptor.login(context, callback);
    }

    public void logout(Context context, IAlinkLoginCallback callback) {
        if (loginAdaptor == null) {
            Log.e(TAG, "logout, no adaptor registered");
            callback.onFailure(-1, "no login adaptor");
            return;
        }
        loginAdaptor.logout(context, callback);
    }

    // null while no adaptor is registered
    public String getUserID() {
        return loginAdaptor == null ? null : loginAdaptor.getUserID();
    }
}
