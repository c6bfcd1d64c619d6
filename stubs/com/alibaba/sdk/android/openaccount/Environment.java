// Stand-in for the OpenAccount SDK's Environment (not served): the server environment the app
// selects (the app uses ONLINE).
package com.alibaba.sdk.android.openaccount;

public enum Environment {
    ONLINE
}
