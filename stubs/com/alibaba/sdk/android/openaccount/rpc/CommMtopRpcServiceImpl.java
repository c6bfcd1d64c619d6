// Stand-in for the OpenAccount SDK's CommMtopRpcServiceImpl (not served): the base of the app's
// Mtop2RpcService, with the members it overrides.
package com.alibaba.sdk.android.openaccount.rpc;

public abstract class CommMtopRpcServiceImpl {

    protected abstract void enableOpenAccountFeature();

    protected abstract void enableVerboseLog();

    public abstract void registerSessionInfo(String userId);

    public abstract String getSource();
}
