// Stand-in for the Alink SDK's MdnsServiceCallback (not served): a resolved mDNS service, as
// LocalMdnsExecutor reports it (ip and txt may be null).
package com.aliyun.alink.business.devicecenter;

import java.util.Map;

public interface MdnsServiceCallback {
    void onServiceFound(String type, String name, String ip, int port, Map<String, String> txt);
}
