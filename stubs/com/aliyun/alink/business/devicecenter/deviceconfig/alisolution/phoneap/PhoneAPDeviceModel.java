// Stand-in for the Alink SDK's PhoneAPDeviceModel (not served): a device found in phone-AP
// provisioning (its getDeviceInfoResult answer).
package com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap;

public class PhoneAPDeviceModel {
    public String deviceId;
    public String host;
    public String model;
    public String security;

    @Override
    public String toString() {
        return "PhoneAPDeviceModel{deviceId=" + deviceId + ", host=" + host + ", model=" + model
                + ", security=" + security + "}";
    }
}
