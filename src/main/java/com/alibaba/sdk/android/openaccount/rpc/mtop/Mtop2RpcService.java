/*
 * Adapts the shared mtop RPC service to mtop SDK 2.x by setting that SDK's static open-account
 * feature flag and verbose log level, and by reporting a fixed source name.
 */
package com.alibaba.sdk.android.openaccount.rpc.mtop;

import com.alibaba.sdk.android.openaccount.rpc.CommMtopRpcServiceImpl;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * mtop sdk 2.x的RPC调用实现
 */
public class Mtop2RpcService extends CommMtopRpcServiceImpl {

    /**
     * 启用 SUPPORT_OPEN_ACCOUNT 这个Feature
     */
    @Override
    protected void enableOpenAccountFeature() {
        MtopSetting.setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_OPEN_ACCOUNT, true);
    }

    /**
     * 支持打开详细的日志
     */
    @Override
    protected void enableVerboseLog() {
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.VerboseEnable);
    }

    /**
     * Session registration is a no-op here, and the given user id is ignored.
     */
    @Override
    public void registerSessionInfo(String userId) {
        // do nothing
    }

    @Override
    public String getSource() {
        // Constant tag naming this 2.x implementation; it does not depend on any state.
        return "mtop2";
    }
}
