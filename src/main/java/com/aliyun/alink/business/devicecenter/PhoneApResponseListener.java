/*
 * Handles each UDP reply from a device during phone AP provisioning. The JSON 'method' picks one
 * of three branches, which update state held on the handler and its provision object and post
 * numbered messages to the provision's message handler. Device info replies are recorded once per
 * serial number. Wi-Fi list replies are merged by request id, decoded and sorted. Switch replies
 * become a success or failure message. Branches also send trace events, and any exception is
 * logged rather than thrown.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.base.DCTraceHelper;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.AlinkPhoneAPProvision;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.PhoneAPDeviceModel;
import com.aliyun.alink.business.devicecenter.deviceconfig.alisolution.phoneap.WiFiModel;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneApResponseListener implements PhoneApUdpExecutor.DataListener {
    final AlinkPhoneAPProvision.PhoneApHandler handler;

    public PhoneApResponseListener(AlinkPhoneAPProvision.PhoneApHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive2(String data) {
        ALog.d("AlinkDC_AlinkPhoneAPProvision", "onReceive(),data=" + data);

        try{
            // Newlines are stripped before parsing.
            data = data.replace("\n", "");
            
            // Text that is not JSON throws and is logged by the outer catch; a null result or a
            // missing method is ignored.
            JSONObject json = JSON.parseObject(data);
            if(json == null) {
                return;
            }

            String method = json.getString("method");
            String code = json.getString("code");

            if(TextUtils.isEmpty(method)) {
                return;
            }

            if("getDeviceInfoResult".equals(method)) {
                PhoneAPDeviceModel deviceModel = new PhoneAPDeviceModel();
                deviceModel.deviceId = json.getString("sn");
                deviceModel.host = json.getString("ip");
                deviceModel.model = json.getString("model");
                deviceModel.security = json.getString("security");
                // Replies without 'sn' are dropped, since the serial number is the key of the
                // found-devices map.
                if(TextUtils.isEmpty(deviceModel.deviceId)) {
                    return;
                }

                // The found-devices map is created on first use. A repeated serial number is
                // ignored, so each device triggers message 3 and the trace event only once.
                if(AlinkPhoneAPProvision.getFoundDevices(handler.provision) == null) {
                    AlinkPhoneAPProvision.setFoundDevices(handler.provision, new HashMap<String, PhoneAPDeviceModel>());
                }
                if(AlinkPhoneAPProvision.getFoundDevices(handler.provision).containsKey(deviceModel.deviceId)) {
                    ALog.d("AlinkDC_AlinkPhoneAPProvision", "onReceive(),exit");
                    return;
                } else {
                    AlinkPhoneAPProvision.getFoundDevices(handler.provision).put(deviceModel.deviceId, deviceModel);
                    ALog.d("AlinkDC_AlinkPhoneAPProvision", "onReceive(),deviceFound sendMsg");
                    // 3: 发现设备
                    AlinkPhoneAPProvision.getMessageHandler(handler.provision).sendMessage(3, deviceModel);
                    Map<String, String> traceParams = new HashMap<String, String>();
                    traceParams.put("deviceId", deviceModel.deviceId);
                    traceParams.put("model", deviceModel.model);
                    DCTraceHelper.getInstance().sendEvent("ALP_phoneApDevFoundResult", traceParams);
                }
            } else if("getWifiListResult".equals(method)) {
                String idStr = json.getString("id");

                // A missing or non-numeric id stays 0, so it counts as older than any stored id
                // above 0.
                int id = 0;
                try {
                    id = Integer.parseInt(idStr);
                } catch (Exception e) {
                    ALog.d("AlinkDC_AlinkPhoneAPProvision", "recvTask , wifilist result id error, e" + e.toString());
                }

                // Replies are matched to the stored list id: a lower id is stale and dropped, a
                // higher id clears the list and becomes the stored id, and an equal id appends.
                // E.g. with stored 2, id 1 is dropped, id 3 resets the list, and a second id 3
                // reply adds to it.
                if(id < AlinkPhoneAPProvision.PhoneApHandler.getWifiListId(handler)) {
                    ALog.d("AlinkDC_AlinkPhoneAPProvision", "recvTask, wifilist id not right, cur = " + AlinkPhoneAPProvision.PhoneApHandler.getUdpExecutor(handler).getWifiListRequestId());
                } else {
                    if(AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler) == null) {
                        AlinkPhoneAPProvision.PhoneApHandler.setWifiList(handler, new ArrayList<WiFiModel>());
                    }
                    if(id > AlinkPhoneAPProvision.PhoneApHandler.getWifiListId(handler)) {
                        AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler).clear();
                        AlinkPhoneAPProvision.PhoneApHandler.setWifiListId(handler, id);
                    }

                    // A reply without 'list' still updates the id and may clear the list, but
                    // posts no message.
                    JSONArray wifiList = json.getJSONArray("list");
                    if(wifiList != null) {
                        List<WiFiModel> models = JSONArray.parseArray(wifiList.toJSONString(), WiFiModel.class);
                        AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler).addAll(models);

                        // Every entry in the merged list is decoded again, not only the new ones;
                        // if decoding or the GBK conversion fails, the raw xssid is used as the
                        // ssid.
                        for (WiFiModel wiFiModel: AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler)) {
                            if(!TextUtils.isEmpty(wiFiModel.xssid)) {
                                try {
                                    wiFiModel.ssid = new String(SsidDecoder.decode(wiFiModel.xssid), "GBK");
                                } catch (Exception e) {
                                    ALog.d("AlinkDC_AlinkPhoneAPProvision", "getwifiList, xssid to gbk error, e" + e.toString());
                                    wiFiModel.ssid = wiFiModel.xssid;
                                }
                            }
                        }

                        // The list is sorted in place, and that same list held by the handler is
                        // passed with message 4.
                        Collections.sort(AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler), new WifiListSorter(this));

                        ALog.d("AlinkDC_AlinkPhoneAPProvision", "recvTask(), send wifilist result, list.size = " + AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler).size());
                        // 4: wifi列表结果
                        AlinkPhoneAPProvision.getMessageHandler(handler.provision).sendMessage(4, AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler));
                        Map<String, String> traceParams = new HashMap<String, String>();
                        traceParams.put("wifiListSize", "" + AlinkPhoneAPProvision.PhoneApHandler.getWifiList(handler).size());
                        DCTraceHelper.getInstance().sendEvent("ALP_phoneApWifiListResult", traceParams);
                    }
                }
            } else if("switchApResult".equals(method)) {
                // Code '0' sends message 5, and anything else sends message 6 with the device's
                // msg; the trace event goes out first. A missing code makes equals throw, so
                // neither message is sent and the catch logs it.
                String errorMsg = json.getString("msg");
                Map<String, String> traceParams = new HashMap<String, String>();
                traceParams.put("code", code);
                traceParams.put("Msg", errorMsg);
                DCTraceHelper.getInstance().sendEvent("ALP_phoneApSwitchWifiResult", traceParams);
                // 5: 切换wifi成功, 6: 切换wifi失败
                if(code.equals("0")) {
                    AlinkPhoneAPProvision.getMessageHandler(handler.provision).sendMessage(5, null);
                } else {
                    AlinkPhoneAPProvision.getMessageHandler(handler.provision).sendMessage(6, errorMsg);
                }
            }

        }catch (Exception e) {
            ALog.e("AlinkDC_AlinkPhoneAPProvision", "RecvTask(),parse error, e=" + e);
            e.printStackTrace();
        }
    }
}
