package com.aliyun.alink.business.devicecenter;

import android.os.Bundle;
import android.os.Message;

import com.aliyun.alink.linksdk.tools.ALog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Sends requestData to the gateway on TCP port 12588 and forwards every non-empty read to the
 * handler as message 1.
 */
class TcpReceiveTask implements Runnable {
    final RouterConnector owner;

    TcpReceiveTask(RouterConnector connector)
    {
        owner = connector;
    }

    @Override
    public void run()
    {
        boolean received = false;
        // A null gateway makes the connect fail, which is reported as message 0.
        String gatewayString = owner.getGateway();

        String errorMessage="";

        try {
            SocketAddress socketAddress = new InetSocketAddress(gatewayString, 12588);
            owner.tcpSocket=new Socket();
            // Connect waits up to 4 s; each read then waits at most 2 s.
            owner.tcpSocket.connect(socketAddress, 4000);
            owner.tcpSocket.setSoTimeout(2000);
            InputStream inputStream = owner.tcpSocket.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            OutputStream outputStream = owner.tcpSocket.getOutputStream();

            if(null != owner.requestData)
            {
                outputStream.write(owner.requestData.getBytes());
                outputStream.flush();
            }

            byte[] buffer = new byte[4096];
            received = false;
            while (owner.active) {
                int receivedBytesCount;
                try {
                    receivedBytesCount = dataInputStream.read(buffer);
                } catch (Exception e) {
                    // A read timeout or a closed socket ends the loop.
                    break;
                }
                if (receivedBytesCount > 0) {
                    // Replies are decoded as GB2312; one read may hold part of a reply or several
                    // replies.
                    String response = new String(buffer, 0, receivedBytesCount, "gb2312");
                    if (owner.handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("datas", response);
                        msg.setData(bundle);
                        owner.handler.sendMessage(msg);
                        received = true;
                    }
                }
            }

            if (outputStream != null) {
                outputStream.close();
            }

            if (dataInputStream != null) {
                dataInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }

        // Runs on both success and failure so the socket is always closed and cleared.
        try {
            if (owner.tcpSocket != null) {
                owner.tcpSocket.close();
                owner.tcpSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Message 0 makes the handler fall back to multicast broadcast.
        if (!received) {
            Message msg = new Message();
            msg.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("errormsg", errorMessage);
            msg.setData(bundle);
            owner.handler.sendMessage(msg);
            ALog.e("RoterInfos", "tcp disconnt");
        }
    }
}
