// Stand-in for the Alink SDK's SuccessResponseSendTask (not served; ProvisionReceiver.sendResult
// starts it): sends the success JSON once to the device on UDP sendPort.
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SuccessResponseSendTask implements Runnable {
    private static final String TAG = "AlinkDC_AlinkProvisionRecv";

    // The device's port for the answer (65126); a test may point it elsewhere.
    public static int sendPort = 65126;

    final ProvisionReceiver receiver;
    final String json;
    final InetAddress address;

    public SuccessResponseSendTask(ProvisionReceiver receiver, String json, InetAddress address) {
        this.receiver = receiver;
        this.json = json;
        this.address = address;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            byte[] data = json.getBytes("UTF-8");
            socket = new DatagramSocket();
            socket.send(new DatagramPacket(data, data.length, address, sendPort));
            ALog.d(TAG, "sendResult, to " + address + ":" + sendPort + ", data=" + json);
        } catch (Exception e) {
            ALog.e(TAG, "sendResult, error", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
