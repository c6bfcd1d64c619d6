/*
 * When run, logs a timeout and reports an authentication failure with the acquire-UUID timeout
 * error code to DeviceAuthBusiness for the instance given at construction; when it runs depends on
 * whoever schedules it.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.deviceauth.DeviceAuthBusiness;
import com.aliyun.alink.linksdk.tools.ALog;

public class AcquireUuidTimeoutTask implements Runnable {
        final DeviceAuthBusiness authBusiness;
        
        public AcquireUuidTimeoutTask(DeviceAuthBusiness instance) {
            authBusiness = instance;
        }

        @Override
        public void run() {
            ALog.d("DeviceAuthBusiness", "AcquireUUID,10s timeout");
            DeviceAuthBusiness.notifyAuthFailed(authBusiness, DCErrorCode.AUTH_ACQUIRE_UUID_TIMEOUT());
        }
    }
