package com.aliyun.alink.business.devicecenter;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tools.ALog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Sends requestData to the gateway on TCP port 12588 and forwards each reply, once its reads make
 * whole JSON, to the handler as message 1.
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
        // This run's own socket: a session started after it uses another one.
        Socket socket = null;

        try {
            SocketAddress socketAddress = new InetSocketAddress(gatewayString, 12588);
            owner.tcpSocket=socket=new Socket();
            // Connect waits up to 4 s; each read then waits at most 2 s.
            socket.connect(socketAddress, 4000);
            socket.setSoTimeout(2000);
            InputStream inputStream = socket.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            OutputStream outputStream = socket.getOutputStream();

            if(null != owner.requestData)
            {
                outputStream.write(owner.requestData.getBytes());
                outputStream.flush();
            }

            byte[] buffer = new byte[4096];
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            received = false;
            // A newer session (startTcp again) ends this one's loop.
            while (owner.active && owner.tcpThread == Thread.currentThread()) {
                int receivedBytesCount;
                try {
                    receivedBytesCount = dataInputStream.read(buffer);
                } catch (Exception e) {
                    // A read timeout or a closed socket ends the loop.
                    break;
                }
                if (receivedBytesCount > 0) {
                    // Replies are decoded as GB2312; a reply may come over several reads, so the
                    // reads are gathered until they make whole JSON.
                    reply.write(buffer, 0, receivedBytesCount);
                    String response = new String(reply.toByteArray(), "gb2312");
                    if (owner.handler != null && JSON.isValid(response)) {
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("datas", response);
                        msg.setData(bundle);
                        owner.handler.sendMessage(msg);
                        reply.reset();
                        received = true;
                    }
                } else if (receivedBytesCount < 0) {
                    // The gateway closed the connection.
                    break;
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
            if (socket != null) {
                socket.close();
                if (owner.tcpSocket == socket) {
                    owner.tcpSocket = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Message 0 makes the handler fall back to multicast broadcast; a session that a newer one
        // replaced reports nothing.
        if (!received && owner.tcpThread == Thread.currentThread()) {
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
