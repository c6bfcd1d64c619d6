/*
 * Checks that one Mtop2RpcService, after enabling the open-account feature, verbose logging and
 * registering session "1001", leaves the global feature flag and log level set and reports source
 * "mtop2".
 */
package com.alibaba.sdk.android.openaccount.rpc.mtop;

import org.junit.Test;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.intf.MtopSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Mtop2RpcServiceTest {

    @Test
    public void setsUpMtopForOpenAccount() {
        Mtop2RpcService service = new Mtop2RpcService();
        service.enableOpenAccountFeature();
        service.enableVerboseLog();
        service.registerSessionInfo("1001");
        // Both checks read static settings, not fields of the service object.
        assertTrue(MtopSetting.isMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_OPEN_ACCOUNT));
        assertEquals(TBSdkLog.LogEnable.VerboseEnable, TBSdkLog.getLogEnable());
        assertEquals("mtop2", service.getSource());
    }
}
