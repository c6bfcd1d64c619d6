// Stand-in for the Alink SDK's TransitoryRequest (not served): an Alink API method and its params.
package com.aliyun.alink.sdk.net.anet.api.transitorynet;

import java.util.Map;

public class TransitoryRequest {
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    // No cloud reads the params here.
    public void setParams(Map<String, Object> params) {
    }
}
