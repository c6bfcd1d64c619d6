// Stand-in for the Alink SDK's DCErrorCode (not served): a device-centre error, code and message.
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public final String code;
    public final String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static DCErrorCode AUTH_ACQUIRE_UUID_TIMEOUT() {
        return new DCErrorCode("AUTH_ACQUIRE_UUID_TIMEOUT", "acquire uuid timeout");
    }

    @Override
    public String toString() {
        return "DCErrorCode{code=" + code + ", msg=" + msg + "}";
    }
}
