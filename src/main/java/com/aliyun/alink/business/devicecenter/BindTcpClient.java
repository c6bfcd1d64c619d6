/*
 * Keeps one shared TCP connection that receives JSON text. connect stores host and port and starts
 * a BindTcpConnectTask thread, which opens the socket, fills the stream fields and calls
 * readMessage in a loop. disconnect clears running and closes the streams, so a blocked read fails
 * and that loop ends.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class BindTcpClient {
    public static BindTcpClient instance;
    volatile boolean running;
    // The task reading for the current connection; a task that is no longer it stops reading.
    volatile BindTcpConnectTask task;
    Socket socket;
    OutputStream outputStream;
    InputStream inputStream;
    String host;
    int port;
    public final int maxRetries = 5;
    private Map<String, Object> pendingParams = new HashMap<String, Object>();
    private byte[] readBuffer;

    private BindTcpClient() {
        running = false;
    }

    public static BindTcpClient getInstance() {
        if (instance == null) {
            instance = new BindTcpClient();
        }
        return instance;
    }

    /**
     * Ignored while running is set, so a call with another host has no effect until disconnect or
     * the end of the task clears it.
     */
    public void connect(String host, int port) {
        if (!running) {
            ALog.d("AlinkDC_AlinkBindTCPClient", "connect begin!");
            running = true;
            this.host = host;
            this.port = port;
            new Thread(task = new BindTcpConnectTask(this)).start();
        }
    }

    public void disconnect() {
        running = false;
        closeStreams();
    }

    /**
     * Appends chunks until one ends with '}' or a read yields nothing; e.g. chunks '{"a":' and
     * '1}' give '{"a":1}'. A first read that fails returns an empty string.
     */
    final String readMessage() {
        StringBuffer message = new StringBuffer();

        do {
            int count = readBytes();
            if (count > 0) {
                String chunk = new String(readBuffer, 0, count);
                if (chunk.endsWith("}")) {
                    message.append(chunk);
                    break;
                }
                message.append(chunk);
            } else {
                break;
            }
        } while (true);
        return message.toString();
    }

    /**
     * Uses a new 1024-byte buffer on each call; end of stream and any exception, including a null
     * or closed stream, give -1.
     */
    private int readBytes() {
        this.readBuffer = new byte[1024];
        int count = -1;
        try {

            count = inputStream.read(readBuffer);
        } catch (Exception exception) {
            count = -1;
        }
        return count;
    }

    final void closeStreams() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
    }
}
