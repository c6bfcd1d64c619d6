// Stand-in for the Alink SDK's AError (not served): the code and message of a failed request.
package com.aliyun.alink.sdk.net.anet.api;

public class AError {
    private int code;
    private String msg;

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
