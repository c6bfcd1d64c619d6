// Stand-in for the Alink SDK's obfuscated listener com.aliyun.alink.open.g (not served): hands an
// mtop answer for the router config, success or not, to PackageConfigHelper's requester.
package com.aliyun.alink.open;

import com.aliyun.alink.business.mtop.MTopBusiness;
import com.aliyun.alink.business.mtop.MTopResponse;
import com.aliyun.alink.utils.PackageConfigHelper;
import com.aliyun.alink.utils.SimpleFuture;

public class g implements MTopBusiness.IListener {
    private final PackageConfigHelper.ConfigRequester requester;
    private final SimpleFuture<String> result;

    public g(PackageConfigHelper.ConfigRequester requester, SimpleFuture<String> result) {
        this.requester = requester;
        this.result = result;
    }

    @Override
    public void onSuccess(MTopResponse response) {
        requester.handleResponse(response, result);
    }

    // A failed answer has no data, so the requester sets "" and its waiting doRequest returns.
    @Override
    public void onFailed(MTopResponse response) {
        requester.handleResponse(response, result);
    }
}
