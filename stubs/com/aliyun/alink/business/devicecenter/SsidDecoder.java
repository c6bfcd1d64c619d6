// Stand-in for the Alink SDK's SsidDecoder (not served): turns a Wi-Fi list entry's xssid (the
// name's bytes in hex, two digits a byte) back into bytes; PhoneApResponseListener reads them as
// GBK. Bad hex throws, and the caller then keeps the raw xssid.
package com.aliyun.alink.business.devicecenter;

public final class SsidDecoder {

    private SsidDecoder() {
    }

    public static byte[] decode(String xssid) {
        if (xssid.length() % 2 != 0) {
            throw new IllegalArgumentException("xssid has an odd length: " + xssid);
        }
        byte[] bytes = new byte[xssid.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            int high = Character.digit(xssid.charAt(2 * k), 16);
            int low = Character.digit(xssid.charAt(2 * k + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("xssid is not hex: " + xssid);
            }
            bytes[k] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
