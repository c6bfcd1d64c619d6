/*
 * Discovers devices over mDNS with JmDNS on the Wi-Fi interface and reports each resolved service.
 * The constructor works out the Wi-Fi IPv4 address to bind to and makes a reference-counted
 * multicast lock. startDiscovery2 takes the lock, creates JmDNS and registers one listener for two
 * service types; stopDiscovery2 undoes those steps, and the discovering flag makes repeat calls of
 * either do nothing. When a service appears the listener asks for resolution; once resolved, its
 * TXT pairs, first address and port go to resultCallback.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ALog;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;

public class LocalMdnsExecutor {

    private JmDNS jmDNS;
    private WifiManager wifiManager;
    /**
     * Reference-counted, so each acquire needs its own release; stopDiscovery2 releases it once,
     * and only while it is held.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Null when the Wi-Fi address could not be found or parsed; startDiscovery2 then lets JmDNS
     * choose its own interface.
     */
    private InetAddress bindAddress;
    private ServiceEventListener serviceListener = null;

    static class ServiceTypeLogger implements ServiceTypeListener {

        private ServiceTypeLogger() {
        }

        @Override
        public void serviceTypeAdded(ServiceEvent serviceEvent) {
            ALog.d("AlinkDCLocalMDNSExecutor", "serviceTypeAdded,type=" + serviceEvent.getType());
        }

        @Override
        public void subTypeForServiceTypeAdded(ServiceEvent serviceEvent) {
            ALog.d("AlinkDCLocalMDNSExecutor", "subTypeForServiceTypeAdded,type=" + serviceEvent.getType());
        }
    }

    class ServiceEventListener implements ServiceListener {

        private ServiceEventListener() {
        }

        @Override
        public void serviceAdded(ServiceEvent serviceEvent) {
            ALog.e("AlinkDCLocalMDNSExecutor", "serviceAdded,type=" + serviceEvent.getType() + ",name=" + serviceEvent.getName());
            try {
                // Waits 200 ms on the thread that delivers the event before asking for resolution;
                // an interrupt is only logged, and the request still goes out.
                Thread.sleep(200L);
            } catch (Exception e) {
                ALog.e("AlinkDCLocalMDNSExecutor", "serviceAdded,sleep error");
            }

            // The answer arrives later through serviceResolved below.
            jmDNS.requestServiceInfo(serviceEvent.getType(), serviceEvent.getName(), true);
        }

        @Override
        public void serviceRemoved(ServiceEvent serviceEvent) {
            ALog.e("AlinkDCLocalMDNSExecutor", "lost,type=" + serviceEvent.getType());
        }

        @Override
        public void serviceResolved(ServiceEvent serviceEvent) {
            String txtRecord = null;
            try {
                // This decoded text is used only in the log line; a decoding failure leaves it
                // null.
                txtRecord = new String(serviceEvent.getInfo().getTextBytes(), "UTF-8");
            } catch (Exception e) {

            }
            ALog.e("AlinkDCLocalMDNSExecutor", "serviceResolved,type=" + serviceEvent.getType() + ", name=" + serviceEvent.getName() + ", txtRecord = " + txtRecord);
            // An empty TXT record yields a null map, which is passed on to the callback as is.
            Map<String, String> txtParams = parseTxtRecord(serviceEvent.getInfo().getTextBytes());
            String ip = null;
            InetAddress[] addresses = serviceEvent.getInfo().getInetAddresses();
            if (addresses != null && addresses.length > 0) {
                // Only the first address is reported; ip stays null when none is known.
                ip = addresses[0].getHostAddress();
            }
            ALog.d("AlinkDCLocalMDNSExecutor", "serviceResolved(),name=" + serviceEvent.getName() + ", ip=" + ip + ",port="
                + serviceEvent.getInfo().getPort());

            if (resultCallback != null) {
                resultCallback.onServiceFound(
                    serviceEvent.getType(),
                    serviceEvent.getName(),
                    ip,
                    serviceEvent.getInfo().getPort(),
                    txtParams);
            }
        }

        // Each TXT entry is a length byte followed by a "key=value" string.
        private Map<String, String> parseTxtRecord(byte[] bytes) {
            // An empty record returns null rather than an empty map.
            if (bytes.length > 0) {
                HashMap<String, String> params = new HashMap<String, String>();

                for (int index = 0; index < bytes.length; ++index) {
                    int length = bytes[index] & 255;
                    // Stops at a zero length or at an entry that would run past the array: with 10
                    // bytes, a length of 9 at index 0 reads bytes 1 to 9, while a length of 10
                    // ends the parse.
                    if (length == 0 || index + length >= bytes.length) {
                        break;
                    }

                    try {
                        String entry = new String(bytes, index + 1, length, "UTF-8");
                        // Keeps only entries that split into exactly two parts: "a=b" is kept,
                        // "a=" (one part) and "a=b=c" (three) are dropped, and "=b" is kept with
                        // an empty key.
                        if (entry.contains("=") && entry.split("=").length == 2) {
                            String key = entry.split("=")[0];
                            String value = entry.split("=")[1];
                            params.put(key, value);
                        }
                    } catch (Exception e) {
                        ALog.e("AlinkDCLocalMDNSExecutor", "parseTxtRecord,error", e);
                    }

                    // Skips the entry's text, and the loop's ++index then lands on the next length
                    // byte; for [3,'a','=','b',...] the index moves from 0 to 4.
                    index += length;
                }

                return params;
            } else {
                return null;
            }
        }
    }

    public LocalMdnsExecutor(Context context) {
        serviceListener = new ServiceEventListener();
        typeListener = new ServiceTypeLogger();

        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String wifiAddress = getWifiIpAddress(this.wifiManager);
        try {
            if (!TextUtils.isEmpty(wifiAddress)) {
                bindAddress = InetAddress.getByName(wifiAddress);
            }
        } catch (Exception e) {
            ALog.e("AlinkDCLocalMDNSExecutor", "init,get bindingAddress error", e);
            bindAddress = null;
        }
        multicastLock = wifiManager.createMulticastLock("Alink");
        multicastLock.setReferenceCounted(true);
    }

    private MdnsServiceCallback resultCallback = null;
    public void setResultCallback(MdnsServiceCallback callback) {
        resultCallback = callback;
    }

    private boolean discovering = false;
    private ServiceTypeLogger typeListener = null;

    /**
     * Does nothing while discovering. The flag is set only when jmDNS holds an instance after the
     * try block, and failures in create are only logged.
     */
    public void startDiscovery2() {
        ALog.d("AlinkDCLocalMDNSExecutor", "startDiscovery(),call");
        if (discovering) {
            return;
        }
        ALog.d("AlinkDCLocalMDNSExecutor", "startDiscovery,exe");
        // Taken before JmDNS starts, because Android Wi-Fi does not pass multicast packets to the
        // app unless a multicast lock is held.
        if (multicastLock != null) {
            multicastLock.acquire();
        }

        try {
            if (bindAddress != null) {
                this.jmDNS = JmDNS.create(bindAddress);
            } else {
                this.jmDNS = JmDNS.create();
            }
            this.jmDNS.addServiceListener("_alinkdevice-info._tcp.local.", serviceListener);
            this.jmDNS.addServiceListener("_alinkdevice-auth._udp.local.", serviceListener);
            this.jmDNS.addServiceTypeListener(typeListener);
        } catch (IOException e) {
            ALog.e("AlinkDCLocalMDNSExecutor", "startDiscovery() fail,", e);
            e.printStackTrace();
        } catch (Exception e) {
            ALog.e("AlinkDCLocalMDNSExecutor", "startDiscovery() fail,", e);
            e.printStackTrace();
        } finally {
            if (jmDNS != null) {
                discovering = true;
                ALog.d("AlinkDCLocalMDNSExecutor", "startDiscovery(),is discovring");
            }
        }
    }

    /**
     * Does nothing unless discovering with a JmDNS instance. The flag is cleared before the lock
     * is released and JmDNS is closed, and an exception in those steps is only logged.
     */
    public void stopDiscovery2() {
        ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),call");
        if (!discovering) {
            return;
        }
        if (jmDNS == null) {
            return;
        }
        ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),exe");
        try {
            jmDNS.removeServiceListener("_alinkdevice-info._tcp.local.", serviceListener);
            jmDNS.removeServiceListener("_alinkdevice-auth._udp.local.", serviceListener);
            ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),remove services");
            discovering = false;
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
            ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),multicastLock release");
            jmDNS.close();
            ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),jmdns closed");
        } catch (Exception e) {
            e.printStackTrace();
            ALog.d("AlinkDCLocalMDNSExecutor", "stopDiscovery(),jmdns close fail");
        }
    }

    private String getWifiIpAddress(WifiManager wifiManager) {
        int wifiIp = wifiManager.getConnectionInfo().getIpAddress();

        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            wifiIp = Integer.reverseBytes(wifiIp);
        }

        byte[] ipByteArray = BigInteger.valueOf(wifiIp).toByteArray();

        String ipAddressString;
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            ALog.e("WIFIIP", "Unable to get host address.");
            ipAddressString = null;
        }

        return ipAddressString;
    }
}
