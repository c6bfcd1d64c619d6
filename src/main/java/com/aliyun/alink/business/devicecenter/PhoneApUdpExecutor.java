/*
 * Sends JSON commands over UDP to devices during phone AP provisioning and hands received
 * datagrams to a listener. Sending and receiving share one lazily created socket, bound to an
 * ephemeral port with a 6 s receive timeout; close drops it so the next call makes a new one.
 * Discovery repeats a broadcast every 2 s, Wi-Fi list requests carry an increasing id that replies
 * are matched against, and switch requests carry the password, encrypted when possible.
 * sendDeviceInfoBroadcast and recvData2 both loop on the calling thread.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.WifiManagerUtil;
import com.aliyun.alink.linksdk.tools.ALog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneApUdpExecutor {
    private final String getDeviceInfoCmd = "{\"method\":\"getDeviceInfo\"}";
    /**
     * The '_id_' placeholder is replaced with the request number before sending.
     */
    private final String getWifiListCmd = "{\"method\":\"getWifiList\", \"id\":\"" +
            "_id_" + "\"}";
    private final String switchApCmd = "{\"method\":\"switchAp\", \"ssid\":\"" +
            "_ssid_" + "\", \"passwd\":\"" +
            "_passwd_" + "\", \"encrypted\":\"" +
            "_encrypted_" + "\"}";

    private String host = "192.168.43.255";
    public int port = 65128;

    private DatagramSocket socket;
    private InetAddress address = null;
    private DatagramPacket packet = null;

    private AtomicInteger wifiListRequestId = null;

    public interface DataListener {
        public void onReceive2(String data);
    }

    public PhoneApUdpExecutor(){
    }

    /**
     * checkParams throws on an empty host, so this constructor fails rather than keep it.
     */
    public PhoneApUdpExecutor(String host) throws  RuntimeException{
        this.host = host;
        if(!checkParams()){
        }
    }

    /**
     * Returns true or throws: an empty host or a port outside 0–65535 is rejected.
     */
    private boolean checkParams(){
        if(TextUtils.isEmpty(host)){
            throw new RuntimeException("PhoneAPUDPExecutor,host empty");
        }
        if(port < 0 || port > 65535){
            throw new RuntimeException("PhoneAPUDPExecutor,port error");
        }

        return  true;
    }

    /**
     * Synchronized and checked again for null, so concurrent first calls create one socket; a
     * failure to open or bind is rethrown as a RuntimeException.
     */
    private synchronized void initSocket() {
        if (socket == null) {

            ALog.d("PhoneAPUDPExecutor", "initSocket(),1");

            if (checkParams()) {
                try {
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(null);
                    socket.setSoTimeout(6000); // 6s
                    ALog.d("PhoneAPUDPExecutor", "initSocket(),init done");
                } catch (Exception e) {
                    ALog.d("PhoneAPUDPExecutor", "initSocket(),error" +  e);
                    throw  new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Clearing the fields makes the next send or receive build a new socket; a loop blocked in
     * receive gets an exception and ends.
     */
    public void close(){
        if(socket != null){
            socket.close();
        }
        socket = null;

        address = null;
        packet = null;
    }

    public void sendDeviceInfoBroadcast() {
        ALog.d("PhoneAPUDPExecutor", "getDevicesInfo");

        if(socket == null){
            initSocket();
        }

        InetAddress inetAddr = null;
        byte[] data = null;
        try {
            // Prefers the broadcast address derived from the phone's IP and falls back to host
            // when that gives null.
            inetAddr = WifiManagerUtil.getBroadcast(WifiManagerUtil.getIpAddress());
            if(inetAddr != null) {
                ALog.d("PhoneAPUDPExecutor", "getDevicesInfo(), inetAddr = " + inetAddr);
                address = inetAddr;
            } else {
                ALog.d("PhoneAPUDPExecutor", "getDevicesInfo(),default host = " + host);
                address = InetAddress.getByName(host);
            }

            data = getDeviceInfoCmd.getBytes("UTF-8");
            packet = new DatagramPacket(data, data.length, address, port);

            // 循环发送统一请求
            while(true) {
                try {
                    socket.send(packet);
                    ALog.d("PhoneAPUDPExecutor", " getDevicesInfo send 1 time");
                } catch (Exception e) {
                    ALog.d("PhoneAPUDPExecutor", "getDevicesInfo(), send error, e" + e.toString());
                }
                Thread.sleep(2000);
            }
        } catch (Exception e) {
            ALog.d("PhoneAPUDPExecutor", "getDevicesInfo(),error," +  e);
            return;
        }
    }

    public void requestWifiList() {
        ALog.d("PhoneAPUDPExecutor", "getWiFiList");
        if(wifiListRequestId == null) {
            wifiListRequestId = new AtomicInteger();
        }

        // send Data
        String strCmd = getWifiListCmd.replace("_id_", "" + wifiListRequestId.incrementAndGet());
        sendData(strCmd);
    }

    public int getWifiListRequestId() {
        if(wifiListRequestId == null)
            return 0;
        return wifiListRequestId.get();
    }

    public void switchSsid(String ssid, String password, String encrypted) {
        ALog.d("PhoneAPUDPExecutor", "switchSSID，ssid = " + ssid + ", encrypted =" + encrypted);

        String encryPwd = "";
        try {
            // Only '1' and '2' select an encryption. Any other value, an empty result or an
            // encryption error sends the plain password with encrypted '0'.
            if("1".equals(encrypted)) {
                encryPwd = PasswordEncryptor.encryptType1(password);
            } else if("2".equals(encrypted)) {
                encryPwd = PasswordEncryptor.encryptType2(password);
            }
        }catch (Exception e) {
            ALog.d("PhoneAPUDPExecutor", "AlinkAESHelper.encryptPWD error, e=" + e);
            encryPwd = "";
        }

        if(TextUtils.isEmpty(encryPwd)) {
            encrypted = "0";
        } else {
            password = encryPwd;
        }

        // send request
        JSONObject cmd = new JSONObject(true);
        cmd.put("method", "switchAp");
        cmd.put("ssid", ssid);
        cmd.put("passwd", password);
        if(!TextUtils.isEmpty(encrypted)) {
            cmd.put("encrypted", encrypted);
        } else {
            cmd.put("encrypted", "0");
        }
        String strCmd = cmd.toJSONString();

        sendData(strCmd);
    }

    private void sendData(String data){
        ALog.d("PhoneAPUDPExecutor", "sendData, data=" + data);

        if(socket == null){
            initSocket();
        }

        try {
            // Always resolves host, not the broadcast address found by sendDeviceInfoBroadcast,
            // and sends a single datagram, then pauses 100 ms. Errors are logged, not thrown.
            address = InetAddress.getByName(host);

            byte[] dataByte = data.getBytes("UTF-8");
            packet = new DatagramPacket(dataByte, dataByte.length, address,port);
            socket.send(packet);
            Thread.sleep(100);
        } catch (Exception e) {
            ALog.d("PhoneAPUDPExecutor", "sendData(),error," +  e);
        }
    }

    public void recvData2(DataListener listener) throws RuntimeException {
        ALog.d("PhoneAPUDPExecutor", "recvData()");

        if(listener == null){
            return;
        }

        if(socket == null){
            initSocket();
        }

        // Blocks the calling thread. Each 6 s timeout restarts the wait, any other receive error
        // such as a closed socket ends the loop, and exceptions from the listener are logged
        // without stopping it.
        while (true) {
            try {
                // Each datagram gets a fresh 20 KiB buffer; the socket truncates longer payloads.
                byte[] data = new byte[20 * 1024];
                DatagramPacket packet = new DatagramPacket(data, data.length);

                try {
                    ALog.d("PhoneAPUDPExecutor", "recvData(),recv...");
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    ALog.d("PhoneAPUDPExecutor", "recvData(), SocketTimeoutException continue");
                    continue;
                } catch (Exception e) {
                    ALog.d("PhoneAPUDPExecutor", "recvData(),recv empty," +  e);
                    break;
                }

                String str = new String(packet.getData(), packet.getOffset(), packet.getLength());

                if(TextUtils.isEmpty(str)){
                    continue;
                }

                ALog.d("PhoneAPUDPExecutor", "recvData(),recv=" + str);

                listener.onReceive2(str);
            } catch (Exception e) {
                ALog.d("PhoneAPUDPExecutor", "recvData(),error," +  e);
            }
        }
    }
}
