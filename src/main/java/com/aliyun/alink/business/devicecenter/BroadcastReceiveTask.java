/*
 * Runs one multicast round for RouterConnector on its own thread. It joins a multicast group on
 * port 12588, sends the owner's requestData to it, then reads replies until none comes within 2
 * seconds or the socket is closed. Each reply that isValidDeviceResponse accepts goes to the
 * owner's handler as message 1; if none does, message 2 carries the gathered error text.
 */
package com.aliyun.alink.business.devicecenter;

import android.os.Bundle;
import android.os.Message;

import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

class BroadcastReceiveTask implements Runnable {
    final RouterConnector owner;

    BroadcastReceiveTask(RouterConnector connector)
    {
        owner = connector;
    }

    @Override
    public void run() {
        boolean received = false;
        String errorMessage = "";
        int port = 12588;
        try {
            // Kept on the owner so stopBroadcast() can close it and end the receive loop
            owner.multicastSocket = new MulticastSocket(port);
            String multicastAddress = "225.0.0.88";
            InetAddress inetAddress = InetAddress.getByName(multicastAddress);
            owner.multicastSocket.joinGroup(inetAddress);
            // The argument means disable, so false asks for loopback to stay on; any copy of the
            // request read back must still pass isValidDeviceResponse to count.
            owner.multicastSocket.setLoopbackMode(false);

            DatagramPacket sendPacket = new DatagramPacket(
                owner.requestData.getBytes(),
                owner.requestData.getBytes().length,
                InetAddress.getByName(multicastAddress),
                port);
            owner.multicastSocket.send(sendPacket);
            // Any exception in receive ends the loop below, whether it is this 2-second timeout or
            // a close from stopBroadcast.
            owner.multicastSocket.setSoTimeout(2000);

            while (owner.running) {
                try {
                    byte[] buffer = new byte[4096];
                    DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                    owner.multicastSocket.receive(datagramPacket);
                    String response = new String(buffer, 0, datagramPacket.getLength());
                    // The loop goes on after a valid reply, so several replies in one round each
                    // produce a message 1.
                    if ((response.length() > 0) && (owner.isValidDeviceResponse(response))) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("datas", response);
                        msg.setData(bundle);
                        owner.handler.sendMessage(msg);
                        received = true;
                    }
                } catch (Exception e) {
                    ALog.d("RoterInfos", "Timeout, ex="+e.toString());
                    errorMessage = errorMessage + "->" + "broadcast read timeout  ";
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            errorMessage = errorMessage + ex.getMessage();
        }

        // Clears running and closes the socket, so a later startBroadcast can start a new round.
        owner.stopBroadcast();

        if (!received) {
            Message msg = new Message();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("errormsg", errorMessage);
            msg.setData(bundle);
            owner.handler.sendMessage(msg);
        }
    }
}
