// Stand-in for the Alink SDK's TransitoryResponse (not served): the app only names the type (the
// stand-in ALinkBusinessEx never answers with success).
package com.aliyun.alink.sdk.net.anet.api.transitorynet;

public class TransitoryResponse {
}
