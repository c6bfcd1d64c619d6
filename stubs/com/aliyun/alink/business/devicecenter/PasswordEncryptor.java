// Stand-in for the Alink SDK's PasswordEncryptor (not served): the device's password ciphers
// (types 1 and 2) are not known, so both return null; PhoneApUdpExecutor.switchSsid then falls back
// to the plain password with encrypted "0".
package com.aliyun.alink.business.devicecenter;

public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    public static String encryptType1(String password) {
        return null;
    }

    public static String encryptType2(String password) {
        return null;
    }
}
