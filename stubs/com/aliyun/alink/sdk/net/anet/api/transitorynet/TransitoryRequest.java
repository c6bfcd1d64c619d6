// Stand-in for the Alink SDK's TransitoryRequest (not served): an Alink API method and its params.
package com.aliyun.alink.sdk.net.anet.api.transitorynet;

import java.util.Map;

public class TransitoryRequest {
    private String method;
    private Map<String, Object> params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
