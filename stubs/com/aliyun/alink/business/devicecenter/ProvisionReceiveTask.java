// Stand-in for the Alink SDK's ProvisionReceiveTask (not served; ProvisionReceiver starts it):
// while the receiver is receiving, it listens on UDP recvPort for the provisioned device's JSON
// hello, takes its "mac" as the receiver's targetMac, stops the credential sender once and answers
// the device through ProvisionReceiver.sendResult (to SuccessResponseSendTask.sendPort).
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class ProvisionReceiveTask implements Runnable {
    private static final String TAG = "AlinkDC_AlinkProvisionRecv";

    // The port the device's hello arrives on (65123); a test may point it elsewhere.
    public static int recvPort = 65123;

    final ProvisionReceiver receiver;

    public ProvisionReceiveTask(ProvisionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.wifiManagerUtil != null) {
            receiver.wifiManagerUtil.acquireMulticastLock();
        }
        DatagramSocket socket = null;
        boolean sendingStopped = false;
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(recvPort));
            // Wakes up every second to see whether receiving was stopped.
            socket.setSoTimeout(1000);
            receiver.socket = socket;
            ALog.d(TAG, "recvTask, listening on " + recvPort);

            byte[] buffer = new byte[4096];
            while (receiver.receiving && !Thread.currentThread().isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String data = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");
                ALog.d(TAG, "recvTask, from " + packet.getAddress() + ", data=" + data);

                String mac = null;
                try {
                    JSONObject json = JSON.parseObject(data);
                    if (json != null) {
                        mac = json.getString("mac");
                    }
                } catch (Exception e) {
                    ALog.d(TAG, "recvTask, not json, e=" + e);
                }
                if (TextUtils.isEmpty(mac)) {
                    continue;
                }

                receiver.targetMac = mac;
                if (!sendingStopped) {
                    receiver.stopDataSend();
                    sendingStopped = true;
                }
                JSONObject reply = new JSONObject();
                reply.put("mac", mac);
                receiver.sendResult(packet.getAddress(), reply);
            }
        } catch (Exception e) {
            ALog.e(TAG, "recvTask, error", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
            if (receiver.socket == socket) {
                receiver.socket = null;
            }
            ALog.d(TAG, "recvTask, end");
        }
    }
}
