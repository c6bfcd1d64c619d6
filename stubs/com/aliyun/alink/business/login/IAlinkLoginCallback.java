// Stand-in for the Alink SDK's IAlinkLoginCallback (not served): result of a login or logout.
package com.aliyun.alink.business.login;

public interface IAlinkLoginCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
