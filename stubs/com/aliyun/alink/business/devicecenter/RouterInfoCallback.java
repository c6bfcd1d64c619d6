// Stand-in for the Alink SDK's RouterInfoCallback (not served): RouterConnector's results. A
// success is the router's JSON (a fastjson JSONObject) or {"datas": raw text}; a failure is null
// or {"errormsg": list of messages}.
package com.aliyun.alink.business.devicecenter;

import java.util.Map;

public interface RouterInfoCallback {
    void onSuccess(Map<String, Object> result);

    void onFailure(Map<String, Object> error);
}
