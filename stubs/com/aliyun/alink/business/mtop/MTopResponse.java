// Stand-in for the Alink SDK's MTopResponse (not served): an mtop answer; data.data is the
// payload, data is null when the call brought none.
package com.aliyun.alink.business.mtop;

public class MTopResponse {
    public Data data;

    public static class Data {
        public Object data;
    }

    public Data getData() {
        return data;
    }
}
