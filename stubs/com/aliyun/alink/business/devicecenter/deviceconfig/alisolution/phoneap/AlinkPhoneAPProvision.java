// Stand-in for the Alink SDK's AlinkPhoneAPProvision (not served): the phone-AP provisioning
// session's state as PhoneApResponseListener uses it — the devices found, the Wi-Fi list with its
// request id, and a message handler that records each message it is sent.
package com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap;

import android.os.Message;

import com.aliyun.alink.business.devicecenter.PhoneApUdpExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlinkPhoneAPProvision {
    private Map<String, PhoneAPDeviceModel> foundDevices;
    private final MessageHandler messageHandler = new MessageHandler();

    public static Map<String, PhoneAPDeviceModel> getFoundDevices(AlinkPhoneAPProvision provision) {
        return provision.foundDevices;
    }

    public static void setFoundDevices(AlinkPhoneAPProvision provision, Map<String, PhoneAPDeviceModel> devices) {
        provision.foundDevices = devices;
    }

    public static MessageHandler getMessageHandler(AlinkPhoneAPProvision provision) {
        return provision.messageHandler;
    }

    /**
     * Messages of the session (3: device found, 4: Wi-Fi list, 5: switch ok, 6: switch failed).
     */
    public static class MessageHandler {
        private final List<Message> sentMessages = new ArrayList<Message>();

        public void sendMessage(int what, Object obj) {
            synchronized (sentMessages) {
                sentMessages.add(Message.obtain(null, what, obj));
            }
        }

        // A copy of the messages sent so far, oldest first
        public List<Message> getSentMessages() {
            synchronized (sentMessages) {
                return new ArrayList<Message>(sentMessages);
            }
        }
    }

    public static class PhoneApHandler {
        public final AlinkPhoneAPProvision provision;
        private final PhoneApUdpExecutor udpExecutor;
        private int wifiListId = 0;
        private List<WiFiModel> wifiList;

        public PhoneApHandler(AlinkPhoneAPProvision provision, PhoneApUdpExecutor udpExecutor) {
            this.provision = provision;
            this.udpExecutor = udpExecutor;
        }

        public static int getWifiListId(PhoneApHandler handler) {
            return handler.wifiListId;
        }

        public static void setWifiListId(PhoneApHandler handler, int id) {
            handler.wifiListId = id;
        }

        public static PhoneApUdpExecutor getUdpExecutor(PhoneApHandler handler) {
            return handler.udpExecutor;
        }

        public static List<WiFiModel> getWifiList(PhoneApHandler handler) {
            return handler.wifiList;
        }

        public static void setWifiList(PhoneApHandler handler, List<WiFiModel> list) {
            handler.wifiList = list;
        }
    }
}
