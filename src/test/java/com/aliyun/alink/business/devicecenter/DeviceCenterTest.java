package com.aliyun.alink.business.devicecenter;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.deviceauth.DeviceAuthBusiness;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.AlinkDeviceConfigBiz;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.WifiManagerUtil;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.AlinkPhoneAPProvision;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.WiFiModel;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDevice;
import com.aliyun.alink.business.devicecenter.devicediscovery.LocalDeviceBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Each part of the device centre against a fake peer on 127.0.0.1 (the Alink SDK that would drive
// them is not here, so each test does that SDK's part).
@RunWith(RobolectricTestRunner.class)
public class DeviceCenterTest {
    /**
     * Every fake peer binds to this address, so no test needs a real network interface.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    static final int LOOPBACK_INT = 0x0100007F; // 127.0.0.1 in DhcpInfo order
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by callbacks on other threads while the test thread polls it. JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    final List<Map<String, Object>> results = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    // The phone's Wi-Fi as the code reads it: address, gateway and broadcast all 127.0.0.1.
    void wifiOnLoopback() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = LOOPBACK_INT;
        dhcp.gateway = LOOPBACK_INT;
        // An all-ones mask leaves no host bits, so any address derived from this address and mask
        // stays 127.0.0.1.
        dhcp.netmask = 0xFFFFFFFF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // Built only after the shadow holds the loopback DhcpInfo. The instance is thrown away, so
        // building it is the step the tests need.
        new WifiManagerUtil(app);
    }

    /**
     * Peers block in receive or accept. As daemons they cannot keep the JVM alive, and closing
     * their socket ends them through the swallowed exception.
     */
    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    // Idles the main looper until the condition holds (up to 10 s).
    static void await(Callable<Boolean> condition) throws Exception {
        // 500 passes of 20 ms cap the wait at 10 s. Idling the main looper on each pass delivers
        // messages posted from worker threads.
        for (int k = 0; k < 500 && !condition.call(); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails here instead of letting later assertions run
        // on stale state.
        assertTrue(condition.call());
    }

    AlinkDeviceConfigBiz.IConfigCallback recordingCallback() {
        return new AlinkDeviceConfigBiz.IConfigCallback() {
            public void onSuccess(Map<String, Object> result) { results.add(result); }
            // Failures are ignored, so a test expecting a result fails by timing out in await.
            public void onFailure(Map<String, Object> result, Object error) { }
        };
    }

    static List<Message> sent(AlinkPhoneAPProvision provision, int what) {
        List<Message> out = new ArrayList<Message>();
        // Keeps the order in which the handler recorded the messages, so index 0 is the first
        // message of that kind.
        for (Message m : AlinkPhoneAPProvision.getMessageHandler(provision).getSentMessages()) {
            if (m.what == what) out.add(m);
        }
        return out;
    }

    @Test
    public void phoneApFindsTheDeviceListsItsNetworksAndSwitches() throws Exception {
        wifiOnLoopback();
        // The device in AP mode: it answers each command from its own state.
        final DatagramSocket device = new DatagramSocket(0, LOOPBACK);
        final List<String> networks = Arrays.asList("家里", "My Office", "Cafe");
        final int[] rssi = {-60, -40, -80};
        final List<JSONObject> switches = Collections.synchronizedList(new ArrayList<JSONObject>());
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // The source port of each command, which is the phone's socket. The first one is bound
        // again at the end to prove it was released.
        final List<Integer> phonePorts = Collections.synchronizedList(new ArrayList<Integer>());
        daemon(new Runnable() {
            public void run() {
                try {
                    // One buffer is reused for every packet. Only in.getLength() bytes are
                    // decoded, so leftovers from a longer earlier packet are never parsed.
                    byte[] buf = new byte[4096];
                    while (true) {
                        DatagramPacket in = new DatagramPacket(buf, buf.length);
                        device.receive(in);
                        JSONObject cmd = JSON.parseObject(new String(buf, 0, in.getLength(), "UTF-8"));
                        JSONObject out = new JSONObject();
                        String method = cmd.getString("method");
                        asked.add(method);
                        phonePorts.add(in.getPort());
                        // Every reply echoes the command name with Result appended, so getWifiList
                        // becomes getWifiListResult.
                        out.put("method", method + "Result");
                        if ("getDeviceInfo".equals(method)) {
                            out.put("sn", "SN-0001");
                            out.put("ip", "127.0.0.1");
                            out.put("model", "PILLOW");
                            out.put("security", "1");
                        } else if ("getWifiList".equals(method)) {
                            out.put("id", cmd.getString("id"));
                            JSONArray list = new JSONArray();
                            for (int k = 0; k < networks.size(); k++) {
                                JSONObject w = new JSONObject();
                                byte[] gbk = networks.get(k).getBytes("GBK");
                                // ASCII names take one GBK byte per character and go as plain
                                // ssid. 家里 has 2 characters but 4 GBK bytes, so it goes in xssid
                                // as two lowercase hex digits per byte.
                                if (gbk.length == networks.get(k).length()) {
                                    w.put("ssid", networks.get(k));
                                } else {
                                    StringBuilder hex = new StringBuilder();
                                    for (byte b : gbk) hex.append(String.format("%02x", b));
                                    w.put("xssid", hex.toString());
                                }
                                w.put("rssi", rssi[k]);
                                list.add(w);
                            }
                            out.put("list", list);
                        } else {
                            // Any other method is treated as a switch request and recorded for the
                            // password checks.
                            switches.add(cmd);
                            // My Office is listed and gets code 0. Nowhere is not listed, so it
                            // gets code 1 with apNotFound.
                            boolean known = networks.contains(cmd.getString("ssid"));
                            out.put("code", known ? "0" : "1");
                            out.put("msg", known ? "ok" : "apNotFound");
                        }
                        byte[] data = out.toJSONString().getBytes("UTF-8");
                        // getDeviceInfo is answered twice, as a device repeating itself would
                        int times = "getDeviceInfo".equals(method) ? 2 : 1;
                        for (int k = 0; k < times; k++) {
                            // Sent back to the packet's source address and port, which is the
                            // phone's own socket.
                            device.send(new DatagramPacket(data, data.length, in.getSocketAddress()));
                        }
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        });

        final PhoneApUdpExecutor udp = new PhoneApUdpExecutor("127.0.0.1");
        // Points the executor at the fake device's ephemeral port.
        udp.port = device.getLocalPort();
        final AlinkPhoneAPProvision provision = new AlinkPhoneAPProvision();
        final AlinkPhoneAPProvision.PhoneApHandler handler = new AlinkPhoneAPProvision.PhoneApHandler(provision, udp);
        Thread info = daemon(new Runnable() {
            public void run() {
                // Runs on its own thread, which is interrupted once the device has been found.
                udp.sendDeviceInfoBroadcast();
            }
        });
        // the executor makes its one socket on the first use without a lock on the field: the
        // receiver starts once the sender has made it (the device's answers wait in the socket)
        await(new Callable<Boolean>() {
            public Boolean call() { return !asked.isEmpty(); }
        });
        Thread receiver = daemon(new Runnable() {
            public void run() {
                // The listener is bound to the handler, so answers reach the provision as messages
                // 3 to 6.
                udp.recvData2(new PhoneApResponseListener(handler));
            }
        });
        try {
            // 3: the device found, once for its serial number
            await(new Callable<Boolean>() {
                public Boolean call() { return !sent(provision, 3).isEmpty(); }
            });
            // Interrupted once the device is known; interrupting it again at cleanup has no
            // further effect.
            info.interrupt();
            // Found devices are keyed by the sn the device reported, here SN-0001.
            assertEquals("PILLOW", AlinkPhoneAPProvision.getFoundDevices(provision).get("SN-0001").model);

            // 4: the list, names decoded from xssid, strongest first; a newer request replaces it
            udp.requestWifiList();
            // Two requests give two replies and two message 4s.
            udp.requestWifiList();
            await(new Callable<Boolean>() {
                public Boolean call() { return sent(provision, 4).size() == 2; }
            });
            List<String> names = new ArrayList<String>();
            for (WiFiModel w : AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler)) names.add(w.ssid);
            // Sorted by rssi: -40 My Office, -60 家里, -80 Cafe. 家里 comes back decoded from its
            // xssid hex.
            assertEquals(Arrays.asList("My Office", "家里", "Cafe"), names);
            // The second request's id, so the list kept is the newest one.
            assertEquals(2, AlinkPhoneAPProvision.PhoneApHandler.getWifiListId(handler));

            // 5 / 6: the switch; no known cipher, so the plain password goes with encrypted "0"
            udp.switchSsid("My Office", "secret", "1");
            await(new Callable<Boolean>() {
                public Boolean call() { return sent(provision, 5).size() == 1; }
            });
            // The fake records the raw command, so the password is checked exactly as it was sent.
            assertEquals("secret", switches.get(0).getString("passwd"));
            assertEquals("0", switches.get(0).getString("encrypted"));
            udp.switchSsid("Nowhere", "x", "0");
            await(new Callable<Boolean>() {
                public Boolean call() { return sent(provision, 6).size() == 1; }
            });
            // Message 6 carries the device's msg text as its obj.
            assertEquals("apNotFound", sent(provision, 6).get(0).obj);
            // Still one message 3 although getDeviceInfo was answered twice, so a serial number is
            // reported only once.
            assertEquals(1, sent(provision, 3).size());

            // close() frees the phone's port once its receiver has stopped: the next provisioning
            // in the process can bind it
            info.interrupt();
            udp.close();
            // Waits up to 10 s for the receiver thread to end after close().
            receiver.join(10000);
            // Binding the phone's first source port throws if the executor still holds it, which
            // fails the test.
            new DatagramSocket(phonePorts.get(0), LOOPBACK).close();
        } finally {
            // Cleanup repeats these steps so a failed assertion still stops the broadcast, the
            // executor and the device. The test relies on udp.close() accepting a second call.
            info.interrupt();
            udp.close();
            device.close();
        }
    }

    @Test
    public void provisionReceiverAnswersTheDeviceAndReportsItReady() throws Exception {
        wifiOnLoopback();
        // A singleton shared across tests, so it is stopped first to start from a known state.
        ProvisionReceiver receiver = ProvisionReceiver.getInstance();
        receiver.stopReceiving2();
        DatagramSocket device = new DatagramSocket(0, LOOPBACK);
        // 200 ms per try: the 50 tries below give the receiver about 10 s to start listening.
        device.setSoTimeout(200);
        // Borrows a free ephemeral port and closes it so the receiver can bind it. recvPort is
        // static, so it is set before startReceiving2.
        DatagramSocket probe = new DatagramSocket(0, LOOPBACK);
        ProvisionReceiveTask.recvPort = probe.getLocalPort();
        probe.close();
        // Answers go to the fake device's port, where receive() below picks them up.
        SuccessResponseSendTask.sendPort = device.getLocalPort();
        AlinkDeviceConfigBiz biz = AlinkDeviceConfigBiz.getInstance();
        biz.setCallback(recordingCallback());
        biz.setMode(AlinkDeviceConfigBiz.Mode.Broadcast);
        biz.setModel("PILLOW");
        // Baseline count; the handshake should add exactly one stop.
        int stops = BroadcastProvision.getInstance().getStopCount();
        String mac = "AC:CF:23:00:11:22";
        try {
            receiver.startReceiving2(app);
            // the provisioned device says hello until it is answered
            byte[] hello = ("{\"mac\":\"" + mac + "\"}").getBytes("UTF-8");
            JSONObject answer = null;
            for (int k = 0; answer == null && k < 50; k++) {
                // Resent every round, because hellos sent before the receiver bound recvPort are
                // lost.
                device.send(new DatagramPacket(hello, hello.length, LOOPBACK, ProvisionReceiveTask.recvPort));
                DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
                try {
                    device.receive(in);
                    answer = JSON.parseObject(new String(in.getData(), 0, in.getLength(), "UTF-8"));
                } catch (SocketTimeoutException e) {
                    // not listening yet
                }
            }
            assertEquals("success", answer.getString("status"));
            // The answer echoes the MAC it was greeted with.
            assertEquals(mac, answer.getString("mac"));
            assertEquals(stops + 1, BroadcastProvision.getInstance().getStopCount());

            // another device becoming ready is not ours; the one with the MAC is
            LocalDeviceBusiness.getInstance().notifyDeviceReady4Auth(new LocalDevice("00:00:00:00:00:01", "127.0.0.1", 5683));
            // Ready devices are matched by MAC, and 00:00:00:00:00:01 differs, so nothing is
            // reported.
            assertTrue(results.isEmpty());
            LocalDeviceBusiness.getInstance().notifyDeviceReady4Auth(new LocalDevice(mac, "127.0.0.1", 5683));
            // Exactly one success: deviceID comes from the matching MAC and model from setModel.
            assertEquals(1, results.size());
            assertEquals(mac, results.get(0).get("deviceID"));
            assertEquals("PILLOW", results.get(0).get("model"));
            // Receiving has already ended after the handshake, before stopReceiving2 runs in
            // finally.
            assertFalse(receiver.receiving);
        } finally {
            receiver.stopReceiving2();
            device.close();
        }
    }

    @Test
    public void routerConnectorAsksTheGatewayAndFailsWithoutIt() throws Exception {
        wifiOnLoopback();
        // the router on the gateway, at TcpReceiveTask's fixed port 12588
        final ServerSocket router = new ServerSocket(12588, 1, LOOPBACK);
        daemon(new Runnable() {
            public void run() {
                try (Socket s = router.accept()) {
                    byte[] buf = new byte[1024];
                    // One read is assumed to hold the whole short request.
                    int n = s.getInputStream().read(buf);
                    JSONObject req = JSON.parseObject(new String(buf, 0, n, "UTF-8"));
                    // the reply comes in two parts
                    s.getOutputStream().write(("{\"code\":0,\"id\":\"" + req.getString("id")).getBytes("UTF-8"));
                    // The first part ends inside a string and is not valid JSON alone, so a result
                    // with both id and macAddr proves the connector kept reading.
                    s.getOutputStream().flush();
                    // The pause makes the two parts arrive in separate reads.
                    Thread.sleep(200);
                    s.getOutputStream().write("\",\"data\":{\"macAddr\":\"C8:3A:35:00:00:01\"}}".getBytes("UTF-8"));
                } catch (Exception e) {
                    // closed
                }
            }
        });
        final List<Map<String, Object>> failures = new ArrayList<Map<String, Object>>();
        RouterInfoCallback callback = new RouterInfoCallback() {
            public void onSuccess(Map<String, Object> result) { results.add(result); }
            public void onFailure(Map<String, Object> error) { failures.add(error); }
        };
        RouterConnector connector = new RouterConnector(app);
        try {
            // The reply echoes the request's id, 7 here.
            connector.startTcp(callback, "{\"method\":\"getRouterInfo\",\"id\":\"7\"}");
            await(new Callable<Boolean>() {
                public Boolean call() { return !results.isEmpty(); }
            });
            // The result map is a fastjson JSONObject, so it can be cast to one.
            JSONObject info = (JSONObject) results.get(0);
            assertEquals("7", info.getString("id"));
            assertEquals("C8:3A:35:00:00:01", info.getJSONObject("data").getString("macAddr"));
        } finally {
            // Closing it frees port 12588 for the no-router case below.
            router.close();
        }

        // No router: TCP is refused, and the multicast fallback cannot open its port (held here
        // on loopback), so it ends at once and nothing leaves the machine.
        DatagramSocket held = new DatagramSocket(12588, LOOPBACK);
        try {
            connector.startTcp(callback, "{\"method\":\"getRouterInfo\",\"id\":\"8\"}");
            await(new Callable<Boolean>() {
                public Boolean call() { return !failures.isEmpty(); }
            });
            // errormsg lists both attempts; index 1 is the fallback that could not bind the held
            // port.
            List<?> errors = (List<?>) failures.get(0).get("errormsg");
            assertEquals(2, errors.size());
            assertTrue(String.valueOf(errors.get(1)), String.valueOf(errors.get(1)).contains("in use"));
            // No new success: results still holds only the reply with id 7.
            assertEquals(1, results.size());

            // Asked again while the router keeps the first ask unanswered: the second ask gets
            // the answer, and the first ends without a failure or fallback of its own.
            final ServerSocket slow = new ServerSocket(12588, 2, LOOPBACK);
            final CountDownLatch firstAsked = new CountDownLatch(1);
            // The slow server's backlog of 2 lets the second connection queue while the first is
            // held. This thread leaves the first connection unanswered, answers only the second,
            // then drains the first until the client closes it.
            daemon(new Runnable() {
                public void run() {
                    try (Socket first = slow.accept()) {
                        firstAsked.countDown();
                        try (Socket second = slow.accept()) {
                            second.getInputStream().read(new byte[1024]);
                            second.getOutputStream().write("{\"code\":0,\"data\":{\"macAddr\":\"C8:3A:35:00:00:02\"}}".getBytes("UTF-8"));
                            while (first.getInputStream().read() >= 0) { }
                        }
                    } catch (Exception e) {
                        // closed
                    }
                }
            });
            try {
                connector.startTcp(callback, "{\"method\":\"getRouterInfo\",\"id\":\"9\"}");
                // The second ask starts only after the first is connected, so the two asks
                // overlap.
                assertTrue(firstAsked.await(10, TimeUnit.SECONDS));
                // The reply to this ask carries no id and is the only reply the fake sends.
                connector.startTcp(callback, "{\"method\":\"getRouterInfo\",\"id\":\"10\"}");
                await(new Callable<Boolean>() {
                    public Boolean call() { return results.size() == 2; }
                });
                // past the first ask's 2 s read timeout
                final long until = System.currentTimeMillis() + 3000;
                await(new Callable<Boolean>() {
                    public Boolean call() { return System.currentTimeMillis() > until; }
                });
                // Still only the failure from the no-router case, so the replaced ask reported
                // nothing when its read timed out.
                assertEquals(1, failures.size());
            } finally {
                slow.close();
            }
        } finally {
            held.close();
        }
    }

    @Test
    public void bindClientPassesStatusesOnUntilTheUuid() throws Exception {
        // The fake device listens on a free loopback port; a backlog of 1 is enough for the single
        // client.
        final ServerSocket device = new ServerSocket(0, 1, LOOPBACK);
        final CountDownLatch gotUuid = new CountDownLatch(1);
        daemon(new Runnable() {
            public void run() {
                try (Socket s = device.accept()) {
                    OutputStream out = s.getOutputStream();
                    out.write("{\"state\":\"CONNECTED_AP\"}".getBytes("UTF-8"));
                    // Held until the test has seen the first status, so the two JSON objects
                    // cannot arrive in one read.
                    gotUuid.await(10, TimeUnit.SECONDS);
                    out.write("{\"state\":\"GOT_UUID\", \"uuid\":\"5C9A-0001\"}".getBytes("UTF-8"));
                } catch (Exception e) {
                    // closed
                }
            }
        });
        AlinkDeviceConfigBiz biz = AlinkDeviceConfigBiz.getInstance();
        biz.setCallback(recordingCallback());
        // Clears the singleton so this test gets a fresh client.
        BindTcpClient.instance = null;
        BindTcpClient client = BindTcpClient.getInstance();
        try {
            client.connect("127.0.0.1", device.getLocalPort());
            await(new Callable<Boolean>() {
                public Boolean call() { return results.size() == 1; }
            });
            assertEquals("CONNECTED_AP", results.get(0).get("state"));
            // An intermediate state is passed on as a result but does not end configuration.
            assertFalse(biz.isConfigStopped());
            gotUuid.countDown();
            await(new Callable<Boolean>() {
                public Boolean call() { return results.size() == 2; }
            });
            assertEquals("5C9A-0001", results.get(1).get("uuid"));
            // The uuid status is what ends configuration.
            assertTrue(biz.isConfigStopped());
            // the device has closed the connection: the client stops reading and is idle
            await(new Callable<Boolean>() {
                public Boolean call() { return !client.running; }
            });
        } finally {
            // Runs even if an assertion fails, before the server socket is closed.
            client.disconnect();
            device.close();
        }

        // the auth step's UUID wait running out (posted as the SDK posts it, 10 s on)
        DeviceAuthBusiness auth = new DeviceAuthBusiness();
        // Runs on the main looper 10 s after posting, and Robolectric's paused clock moves only
        // when the looper is idled.
        new Handler(Looper.getMainLooper()).postDelayed(new AcquireUuidTimeoutTask(auth), 10000);
        // 9 of the 10 s: the timeout has not fired, so no error is set yet.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(auth.getLastError());
        // 9 + 1 = 10 s reaches the post time, so the task runs and records
        // AUTH_ACQUIRE_UUID_TIMEOUT.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("AUTH_ACQUIRE_UUID_TIMEOUT", auth.getLastError().code);
    }
}
