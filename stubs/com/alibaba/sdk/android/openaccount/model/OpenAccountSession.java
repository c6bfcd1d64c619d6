// Stand-in for the OpenAccount SDK's OpenAccountSession (not served): the app only holds it as a
// type (OAAlinkLoginAdapterImpl reads no member of it).
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
}
