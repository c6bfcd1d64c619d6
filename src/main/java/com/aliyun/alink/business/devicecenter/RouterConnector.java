/*
 * Asks the local router for its information, first over TCP to the DHCP gateway and then by
 * multicast when TCP gets no reply. startTcp stores the callback and request and runs
 * TcpReceiveTask. Its message 0 makes ReceiveHandler call startBroadcast, and replies and failures
 * reach the callback through that handler. The package-private fields are the state these parts
 * share.
 */
package com.aliyun.alink.business.devicecenter;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class RouterConnector {
    Boolean running = false;
    MulticastSocket multicastSocket = null;
    Thread broadcastThread = null;
    RouterInfoCallback callback = null;
    boolean active = false;
    /**
     * Identifies the current TCP session; a task whose thread no longer matches stops and sends no
     * message 0.
     */
    volatile Thread tcpThread = null;
    Socket tcpSocket = null;
    String requestData = "";
    List<String> errorMessages = new ArrayList();
    private Runnable tcpTask = new TcpReceiveTask(this);
    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so this object must
     * be built on a thread that has one.
     */
    Handler handler = new ReceiveHandler(this);
    private Runnable broadcastTask = new BroadcastReceiveTask(this);
    private Application application;

    public RouterConnector(Application application) {
        this.application = application;
    }

    /**
     * Interrupting does not unblock a socket read, but clearing tcpThread makes the running task
     * fail its thread check. It then ends its loop when the read returns or times out, and reports
     * nothing.
     */
    final void stopTcp() {
        if (active) {
            active = false;
            try {
                if (tcpThread != null) {
                    tcpThread.interrupt();
                    tcpThread = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean startTcp(RouterInfoCallback callback, String requestData) {
        if (active){
            stopTcp();
            // The recursive call sees active as false and starts the new session, so this always
            // returns true.
            return startTcp(callback,requestData);
        } else {
            this.callback = callback;
            this.requestData = requestData;
            this.errorMessages.clear();
            this.active = true;
            this.tcpThread = new Thread(this.tcpTask);
            this.tcpThread.start();
            return true;
        }
    }

    final String getGateway() {
        try {
            WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                return IpFormatter.toIpString(wifiManager.getDhcpInfo().gateway);
            }
        } catch (Exception e) {
            ALog.d("RoterInfos", "getGateway fail");
        }
        return null;
    }

    final void startBroadcast(RouterInfoCallback callback, String requestData) {
        if (!running) {
            try {
                this.running = true;
                // Fills in the callback and request only when none is set, so a fallback from
                // startTcp keeps that session's values; a call while running does nothing.
                if (this.callback == null || TextUtils.isEmpty(this.requestData)) {
                    this.callback = callback;
                    this.requestData = requestData;
                }
                this.broadcastThread = new Thread(this.broadcastTask);
                this.broadcastThread.start();
            } catch (Exception e) {
            }
        }
    }

    final void stopBroadcast() {
        if (running) {
            running = false;
            try {
                if (multicastSocket != null) {
                    // Closing makes a blocked receive throw, which ends the broadcast loop.
                    multicastSocket.close();
                    multicastSocket = null;
                }
            } catch (Exception e) {
            }
        }
    }

    final boolean isValidDeviceResponse(String s) {
        try {
            JSONObject response = JSON.parseObject(s);
            // True only for a non-empty object with code 0 and a data object holding a non-empty
            // macAddr or uuidSec. {"code":0,"data":{"macAddr":"x"}} passes and code 1 fails; text
            // that fails to parse, or parses to null, lands in a catch and gives false.
            if (!response.isEmpty() && response.containsKey("code") && response.getIntValue("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                if (data != null && (!TextUtils.isEmpty(data.getString("macAddr")) || !TextUtils.isEmpty(
                    response.getJSONObject("data").getString("uuidSec")))) {
                    return true;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // Converts the DHCP gateway int (low byte first) to dotted notation.
    static class IpFormatter {
        public static String toIpString(final long address) {
            int[] ip = new int[4];

            ip[0] = (int)((address >> 24) & 0xFF);
            ip[1] = (int)((address >> 16) & 0xFF);
            ip[2] = (int)((address >> 8) & 0xFF);
            ip[3] = (int)(address & 0xFF);

            return String.valueOf(ip[3]) + "." +
                String.valueOf(ip[2]) + "." +
                String.valueOf(ip[1]) + "." +
                String.valueOf(ip[0]);
        }
    }
}
