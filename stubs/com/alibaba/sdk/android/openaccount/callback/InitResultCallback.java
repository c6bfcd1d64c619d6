// Stand-in for the OpenAccount SDK's InitResultCallback (not served): result of asyncInit.
package com.alibaba.sdk.android.openaccount.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
