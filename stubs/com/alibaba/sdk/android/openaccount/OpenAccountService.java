// Stand-in for the OpenAccount SDK's OpenAccountService (not served): the current session.
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public interface OpenAccountService {
    // null: no OpenAccount account is signed in
    OpenAccountSession getSession();
}
