/*
 * Waits for a provisioned device to appear on the local network and reports it. startReceiving2
 * resets the target, restarts local device discovery with a listener and starts a
 * ProvisionReceiveTask thread. When discovery reports a device ready for auth whose MAC equals
 * targetMac, notifyDeviceReady sends its details to the config callback and calls stopReceiving2.
 * The receiving flag blocks a second start and ignores late discovery events.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.AlinkDeviceConfigBiz;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.WifiManagerUtil;
import com.aliyun.alink.business.devicecenter.devicediscovery.ILocalDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDevice;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDeviceBusiness;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class ProvisionReceiver {
    private static ProvisionReceiver instance;
    private final int recvPort = 65123;
    private final int sendPort = 65126;
    WifiManagerUtil wifiManagerUtil;
    boolean receiving;
    DatagramSocket socket;

    Map<String, Object> deviceInfo = new HashMap<String, Object>();

    private Thread receiveThread = null;

    private DeviceDiscoveryListener deviceListener = null;

    String targetMac = null;
    String targetName = null;

    private ProvisionReceiver() {
        receiving = false;
        deviceListener = new DeviceDiscoveryListener();
    }

    public static ProvisionReceiver getInstance() {
        if (instance == null) {
            instance = new ProvisionReceiver();
        }
        return instance;
    }

    /**
     * Does nothing while already receiving; the WifiManagerUtil is kept across calls and is built
     * from the application context.
     */
    public void startReceiving2(Context context) {
        ALog.d("AlinkDC_AlinkProvisionRecv", "startReceiving(),call");
        if (!receiving) {
            receiving = true;
            // With targetMac cleared, no device can match until it is set again.
            targetMac = null;
            targetName = null;
            ALog.d("AlinkDC_AlinkProvisionRecv", "startReceiving,ing");

            if (wifiManagerUtil == null) {
                wifiManagerUtil = new WifiManagerUtil(context.getApplicationContext());
            }

            // 清空上次的缓存并重新启动搜索
            LocalDeviceBusiness.getInstance().clearLocalDevice();
            LocalDeviceBusiness.getInstance().restartDiscovery(context);
            LocalDeviceBusiness.getInstance().registerLocalDeviceListener(deviceListener, false);

            receiveThread = new Thread(new ProvisionReceiveTask(this));
            receiveThread.start();
        }
    }

    /**
     * Can be called more than once: it clears the flag, unregisters the listener, interrupts the
     * thread and releases the multicast lock.
     */
    public void stopReceiving2() {
        ALog.d("AlinkDC_AlinkProvisionRecv", "stopReceiving()");

        receiving = false;
        if (deviceListener != null) {
            LocalDeviceBusiness.getInstance().unRegisterLocalDeviceListner(deviceListener);
        }
        if (receiveThread != null) {
            receiveThread.interrupt();
        }
        if (wifiManagerUtil != null) {
            wifiManagerUtil.releaseMulticastLock();
        }
    }

    /**
     * Adds status 'success' to the given object itself, then sends its JSON to the address on a
     * new thread; a null result sends nothing.
     */
    final void sendResult(InetAddress address, JSONObject result) {
        if (result == null) {
            return;
        }
        result.put("status", "success");
        String json = result.toJSONString();
        Thread thread = new Thread(new SuccessResponseSendTask(this, json, address));
        thread.start();
    }

    /**
     * Stops the sender for the current config mode; other modes have nothing to stop here.
     */
    final void stopDataSend() {
        ALog.d("AlinkDC_AlinkProvisionRecv", "stopDataSend()");
        switch (AlinkDeviceConfigBiz.getInstance().getMode()) {
            case Broadcast:
                BroadcastProvision.getInstance().stopSending();
                break;

            case SoftAP:
                SoftApProvision.getInstance().stopSending();
                break;
        }
    }

    private void notifyDeviceReady(LocalDevice device) {

        // deviceInfo is one shared map, cleared and refilled for each report; deviceID and mac
        // both hold the device MAC.
        deviceInfo.clear();
        deviceInfo.put("state", "CODE_FOUND_WAIT_AUTH_DEVICE ");
        deviceInfo.put("msg", "1.1设备，配网成功，等待Auth");
        deviceInfo.put("deviceID", device.mac);
        deviceInfo.put("mac", device.mac);
        deviceInfo.put("ip", device.ip);
        deviceInfo.put("port", device.port);
        deviceInfo.put("model", AlinkDeviceConfigBiz.getInstance().getModel());

        AlinkDeviceConfigBiz.getInstance().getCallback().onSuccess(deviceInfo);

        AlinkDeviceConfigBiz.getInstance().trackSuccProvision();
        // Stopping here clears receiving, so later ready events for the same device are ignored.
        stopReceiving2();
    }

    class DeviceDiscoveryListener implements ILocalDeviceDiscoveryListener {
        @Override
        public void onDeviceFound(LocalDevice device) {
            ALog.d("AlinkDC_AlinkProvisionRecv", "onDeviceFound()," + device.toString());
        }

        @Override
        public void onDeviceReady4Auth(LocalDevice device) {
            ALog.d("AlinkDC_AlinkProvisionRecv", "onDeviceReady4Auth()," + device.toString());
            // A device is reported only while receiving and only when its non-empty MAC equals
            // targetMac; onDeviceFound only logs.
            if (receiving) {
                // 匹配mac则通知设备就绪
                if (!TextUtils.isEmpty(device.mac)) {
                    if (!TextUtils.isEmpty(targetMac) && targetMac.equals(device.mac)) {
                        ALog.d("AlinkDC_AlinkProvisionRecv", "onDeviceReady4Auth(),recv found device");
                        notifyDeviceReady(device);
                    }
                }
            }
        }


    }

}
