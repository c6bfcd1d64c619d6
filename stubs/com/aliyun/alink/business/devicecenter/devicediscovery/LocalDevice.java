// Stand-in for the Alink SDK's LocalDevice (not served): a device seen on the local network.
package com.aliyun.alink.business.devicecenter.devicediscovery;

public class LocalDevice {
    public String mac;
    public String ip;
    public int port;

    public LocalDevice(String mac, String ip, int port) {
        this.mac = mac;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String toString() {
        return "LocalDevice{mac=" + mac + ", ip=" + ip + ", port=" + port + "}";
    }
}
