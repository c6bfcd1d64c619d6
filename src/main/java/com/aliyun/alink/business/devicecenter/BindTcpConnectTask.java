/*
 * Runs on its own thread for one BindTcpClient connect: it opens the socket with retries, attaches
 * the client's streams, then reads messages, splits them into JSON objects and hands each one to
 * the device config callback. A 'GOT_UUID' state also stops configuration. The client's task and
 * running fields coordinate with connect and disconnect, so only the current task keeps reading
 * and resets running.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.AlinkDeviceConfigBiz;
import com.aliyun.alink.linksdk.tools.ALog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class BindTcpConnectTask implements Runnable {
        final BindTcpClient client;

        BindTcpConnectTask(BindTcpClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            try {
                int i;
                InetSocketAddress inetsocketaddress;

                // Makes up to maxRetries (5) attempts, each with a 3000 ms connect timeout and a
                // 1500 ms pause after a failure, so the worst case is about 5 × 4.5 s. After the
                // last failure the loop just ends and leaves the unconnected socket in place.
                for (i = 0; i < client.maxRetries; ) {
                    i++;
                    try {
                        client.socket = new Socket();
                        client.socket.setReuseAddress(true);
                        inetsocketaddress = new InetSocketAddress(InetAddress.getByName(client.host), client.port);
                        client.socket.connect(inetsocketaddress, 3000);
                        ALog.d("AlinkDC_AlinkBindTCPClient", "connect ok");
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ALog.d("AlinkDC_AlinkBindTCPClient", "connect fail,time = " + i);
                        client.closeStreams();
                        ALog.d("AlinkDC_AlinkBindTCPClient", "connect fail,closeStream");
                        try {
                            Thread.sleep(1500);
                        } catch (Exception exception1) {
                        }
                    }
                }


                // If no connection was made, getting the streams throws and the streams are
                // closed; a later read then fails and the loop below ends at once.
                try {
                    client.inputStream = new DataInputStream(client.socket.getInputStream());
                    client.outputStream = new DataOutputStream(client.socket.getOutputStream());
                } catch (Exception e) {
                    ALog.e("alink input stream", "get socket input stream failed.");
                    client.closeStreams();
                }

                // The loop ends when running is cleared by disconnect, a newer connect takes over,
                // the stream ends or fails, or an exception leaves this method.
                while (client.running && client.task == this) {
                    String message = client.readMessage();
                    if (message != null && message.length() > 0) {
                        ALog.d("AlinkDC_AlinkBindTCPClient", "get rsp=" + message);
                        // Spaces and newlines are removed, then the text is cut at each '}' and
                        // the brace is added back, e.g. '{"a":1}{"b":2}' gives the two objects
                        // '{"a":1}' and '{"b":2}'.
                        String[] msgList = message.trim().replace("\n", "").replace(" ", "").split("\\}");
                        String msg = "";
                        for (int m = 0; m < msgList.length; m++) {
                            msg = msgList[m] + "}";
                            try {
                                // A piece that fails to parse is logged and skipped, and the
                                // remaining pieces are still handled.
                                JSONObject jsonObj = JSONObject.parseObject(msg);
                                //发送回调
                                AlinkDeviceConfigBiz.getInstance().uiThreadConfigCallback(true, jsonObj, null);

                                String state = jsonObj.getString("state");
                                if (state != null && state.equals("GOT_UUID")) {
                                    AlinkDeviceConfigBiz.getInstance().stopConfig();
                                }
                            } catch (Exception e) {
                                ALog.d("AlinkDC_AlinkBindTCPClient", "recv parse error," + msg + ",e=" + e);
                            }
                        }
                    } else {
                        // An empty message means end of stream or a failed read.
                        break;
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Marks the client idle so a later connect can start a new task, unless one has.
            if (client.task == this) {
                client.running = false;
            }
        }
    }
