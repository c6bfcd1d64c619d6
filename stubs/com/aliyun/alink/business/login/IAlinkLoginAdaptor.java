// Stand-in for the Alink SDK's IAlinkLoginAdaptor (not served): the app's account, as the SDK
// asks for it (the app implements it in ali/OAAlinkLoginAdapterImpl).
package com.aliyun.alink.business.login;

import android.content.Context;

public interface IAlinkLoginAdaptor {
    String getSessionID();

    String getUserID();

    String getNickName();

    String getAvatarUrl();

    boolean isLogin();

    void refreshSession(Context context, int refreshSessionType, IAlinkLoginCallback callback);

    String getAccountType();

    void setInitResultCallback(IAlinkLoginCallback initResultCallback);

    void login(Context context, IAlinkLoginCallback callback);

    void logout(Context context, IAlinkLoginCallback callback);
}
