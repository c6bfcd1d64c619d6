/*
 * Two-way sleep-record sync with the server. SyncSleepThread runs on a worker thread. It sends the
 * member id, the client key and the local records that ToJsonUtil.allSleepInfo2String serializes
 * to the "Sync" web service. On a zero err_code it merges the returned "sleep" array through
 * setSleep, then tells the caller's handler and stores the server timestamp and a new local time
 * for the next run. setSleep, setSnoreData and setSleepDetail each turn a JSON array into entity
 * lists and write them through the DAO classes. The static retry counter and the id queue are
 * shared by every caller in the process.
 */
package com.garberia.snorekiller.util.json;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.snorekiller.util.MySleepHandler;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.thread.MyThread;
import com.garberia.snorekiller.util.web.WebServiceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUtil {


    private static Queue<Integer> mixIdQueue;
    private static int frequency = 0;
    private static String TAG = "SyncUtil";
    private static String time;
    private MendaleSleepAllIfcImpl allIfc;
    private MendaleSleepIfcImpl mifc;
    private File SleepFile;

    private String SleepID;

    private Medix_Pub_Sync_Sleep dto;
    private List<Medix_Pub_Sync_Sleep> dtos;
    private List<Medix_Pub_Sync_Sleep> selectDateDto;
    private Medix_Pub_Sync_Sleep selectDto;
    private List<Medix_Pub_Sync_SleepDetail> dtosDetail;


    /**
     * Creates the queue lazily on first use, so it stays null until an id is offered; ids are kept
     * in FIFO order.
     */
    public static void OfferMixId(int mix_id) {

        if (mixIdQueue == null) {
            mixIdQueue = new LinkedList<Integer>();
        }
        mixIdQueue.offer(mix_id);

    }

    /**
     * @param context
     * @param handler
     * @Title: SyncSleepThread
     * @Description: 监测数据同步
     */
    public static synchronized void SyncSleepThread(final Context context, final Handler handler) {
        try {
            // The class lock is held only while the worker thread is being started, not while the
            // request runs, so two calls can still have requests in flight at once.
            MyThread.startNewThread(new Runnable() {
                public void run() {
                    Log.v("testThread", "SyncSleepThread::Start");
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("memberId", MySharedPreferencesUtil.getMemberId(context));
                    param.put("clientKey", MySharedPreferencesUtil
                            .getCilenKey(context));
                    // The payload holds only rows the DAOs select with the stored local time, plus
                    // the last server timestamp, as built by ToJsonUtil.
                    param.put("data", ToJsonUtil.allSleepInfo2String(context));
                    // the client key is kept out of the log
                    HashMap<String, Object> logParam = new HashMap<String, Object>(param);
                    logParam.remove("clientKey");
                    Log.v(TAG, "params::" + logParam.toString());
                    String resultStr = WebServiceUtils.callDotNetWS(
                            "Sync", param);
                    Log.v(TAG, "resultStr::" + resultStr);
                    // A null result is taken as a failed connection and goes to the retry branch;
                    // any response at all, even an error code, resets the shared retry counter.
                    if (resultStr != null) {
                        try {
                            frequency = 0;
                            JSONObject temp = new JSONObject(resultStr);
                            int err_code = temp.getInt("err_code");
                            String msg = temp.getString("msg");

                            if (err_code == 0) {
                                JSONObject data = temp.getJSONObject("data");
                                JSONArray sleep = data.getJSONArray("sleep");
                                // The timestamp is written to a static field, so concurrent syncs
                                // share it; it is read again a few lines below to store the body
                                // time.
                                time = data.getString("timestamp");

                                // Rows the server returns are merged before the handler is told,
                                // so a screen that reloads on message 666 sees them.
                                setSleep(context, sleep);

                                if (MySharedPreferencesUtil
                                        .getBodyTime(context).equals("0")) {
                                    sendMsg(handler, 666, "");
                                }
                                sendMsg(handler, 666, "");
                                // The server timestamp becomes the body time that
                                // allSleepInfo2String sends back as "timestamp" on the next sync,
                                // and the new local time is what the next sleep queries are given.
                                MySharedPreferencesUtil.setBodyTime(context,
                                        time);
                                MySharedPreferencesUtil.setLocalTime(context,
                                        MyDateUtil.getUpDateTime());
                                // The monitor handler is optional; message 1 is sent only when one
                                // is registered.
                                if (MySleepHandler.newInstance(context).getMonitorHandler() != null) {
                                    MySleepHandler.newInstance(context)
                                            .getMonitorHandler()
                                            .sendEmptyMessage(1);
                                }

                            } else {
                                // Server errors go to the caller with err_code as the message code
                                // and the server's msg text as its object.
                                sendMsg(handler, err_code, msg);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each retry starts a new worker thread through a recursive call, and the
                        // counter goes up afterwards. With the counter starting at 0, attempts
                        // continue until five failures in a row have been counted, and then
                        // syncing stops without notifying the handler.
                        if (frequency < 5) {
                            SyncSleepThread(context, handler);
                            frequency++;
                        } else {
                            System.out.println("第5次连接不成功的时候断开连接");
                        }
                    }
                    Log.v("testThread", "SyncSleepThread::End");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one detail entity per array element and hands the whole list to insertOrUpdate with
     * no duplicate check; an element that fails to parse is logged and skipped. record_date fills
     * the record, updated and created dates alike. An empty array still results in one
     * insertOrUpdate call with an empty list.
     */
    public static void setSleepDetail(Context context, JSONArray sleepdetailstrs) {
        MendaleSleepIfc ifcImpl = new MendaleSleepIfcImpl(context);
        List<Medix_Pub_Sync_SleepDetail> dtos = new ArrayList<Medix_Pub_Sync_SleepDetail>();
        for (int i = 0; i < sleepdetailstrs.length(); i++) {
            Medix_Pub_Sync_SleepDetail dto = new Medix_Pub_Sync_SleepDetail();
            try {
                JSONObject object = sleepdetailstrs.getJSONObject(i);

                dto.setMemberID(MySharedPreferencesUtil.getMemberId(context));
                dto.setSleepID(object.getString("sleep_id"));
                dto.setSleepDetailID(object.getString("snore_detail_id"));
                dto.setSnoreDuration(object.getInt("snore_duration"));
                dto.setSnoreCount(object.getInt("snore_count"));
                dto.setSnoreStopCount(object.getInt("snore_stop_count"));
                dto.setActCount(object.getInt("act_count"));
                dto.setTurnCount(object.getInt("turn_count"));
                dto.setBreathRate(object.getInt("breath_rate"));
                dto.setRecordDate(object.getString("record_date"));
                dto.setUpdatedDate(object.getString("record_date"));
                dto.setCreatedDate(object.getString("record_date"));
                dto.setIsDeleted(object.getBoolean("is_deleted") ? 1 : 0);
                dtos.add(dto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "setSleepDetail: " + dtos.toString());
        ifcImpl.insertOrUpdate(dtos);
    }

    /**
     * Keeps only server sleeps that are new for this member, as judged by a sleep_id lookup, and
     * that have a non-empty start_date. The write happens only if at least one sleep qualifies.
     * Example: three rows, one already stored and one with start_date "", give a single-item list.
     */
    public static void setSleep(Context context, JSONArray sleepstrs) {
        MendaleSleepAllIfc allifcImpl = new MendaleSleepAllIfcImpl(context);
        List<Medix_Pub_Sync_Sleep> sleeps = new ArrayList<Medix_Pub_Sync_Sleep>();
        for (int i = 0; i < sleepstrs.length(); i++) {
            Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
            try {
                JSONObject object = sleepstrs.getJSONObject(i);
                Cursor cursor = allifcImpl.findBySleepid(
                        MySharedPreferencesUtil.getMemberId(context),
                        object.getString("sleep_id"));
                String s = object.getString("start_date");
                Log.e(TAG, "setSleep: " + cursor.getCount());
                // A key missing from the object throws JSONException, which skips this row and
                // leaves the remaining rows to be processed.
                if (cursor.getCount() == 0 && s != null && !s.equals("")) {//根据id判断重复
                    dto.setMemberID(MySharedPreferencesUtil.getMemberId(context));
                    dto.setSleepID(object.getString("sleep_id"));
                    dto.setInBedTime(object.getInt("in_bed_time"));
                    dto.setSleepTime(object.getInt("sleep_time"));
                    dto.setDeepSleepTime(object.getInt("deep_sleep_time"));
                    dto.setSleepScore(object.getInt("sleep_score"));
                    dto.setRemark(object.getString("remark"));
                    dto.setWakeupState(object.getInt("wakeup_state"));
                    dto.setStartDate(object.getString("start_date"));
                    dto.setEndDate(object.getString("end_date"));
                    // The server does not send separate audit dates here, so the updated date is
                    // taken from end_date and the created date from start_date.
                    dto.setUpdatedDate(object.getString("end_date"));
                    dto.setCreatedDate(object.getString("start_date"));
                    dto.setIsDeleted(object.getBoolean("is_deleted") ? 1 : 0);
                    dto.setQqHealth(object.getBoolean("qq_health") ? 1 : 0);
                    dto.setDeviceName(object.getString("device_name"));
                    dto.setSourceType(object.getInt("source_type"));
                    dto.setTurnCount(object.getInt("turn_count"));
                    // The server field snore_duration maps to the entity's snore time;
                    // allSleepInfo2String maps it back the same way.
                    dto.setSnoreTime(object.getInt("snore_duration"));
                    dto.setSnoreCount(object.getInt("snore_count"));
                    dto.setSnoreStopCount(object.getInt("snore_stop_count"));
                    dto.setActCount(object.getInt("act_count"));
                    dto.setBreathRate(object.getInt("breath_rate"));
                    sleeps.add(dto);
                }
                cursor.close();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (sleeps.size() > 0) {
            allifcImpl.insertorupdate(sleeps);
        }
    }

    /**
     * @param context
     * @param data
     * @Title: setSnoreData
     * @Description: 打鼾详细数据
     */
    public static void setSnoreData(Context context, JSONArray data) {
        // An empty array makes no DAO calls at all.
        if (data.length() > 0) {
            MendaleSleepIfcImpl ifc = new MendaleSleepIfcImpl(context);
            List<Medix_Pub_Sync_SleepDetail> list = new ArrayList<Medix_Pub_Sync_SleepDetail>();
            for (int i = 0; i < data.length(); i++) {
                Medix_Pub_Sync_SleepDetail detailDto = new Medix_Pub_Sync_SleepDetail();
                try {
                    JSONObject object = data.getJSONObject(i);
                    String s = object.getString("snore_detail_id");

                    // A detail is skipped when this member already has its snore_detail_id stored,
                    // so a repeated download does not duplicate rows.
                    Cursor cursor = ifc.findSleepDetailIdBySleepDetailId(
                            MySharedPreferencesUtil.getMemberId(context), s);
                    if (cursor.getCount() == 0) {//根据详细Id 和MeberId判断
                        detailDto.setMemberID(MySharedPreferencesUtil
                                .getMemberId(context));
                        detailDto.setSleepID(object.getString("sleep_id"));
                        detailDto.setSleepDetailID(s);
                        detailDto
                                .setSnoreDuration(object.getInt("snore_duration"));
                        detailDto
                                .setSnoreCount(object.getInt("snore_count"));
                        detailDto.setSnoreStopCount(object
                                .getInt("snore_stop_count"));
                        detailDto.setActCount(object.getInt("act_count"));
                        detailDto.setTurnCount(object.getInt("turn_count"));
                        detailDto
                                .setBreathRate(object.getInt("breath_rate"));
                        detailDto.setRecordDate(object
                                .getString("record_date"));// 获取创建时间
                        detailDto.setIsDeleted(object.getBoolean("is_deleted") ? 1 : 0);

                        list.add(detailDto);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (list.size() > 0) {
                ifc.insertOrUpdate(list);
            }
        }

    }

    /**
     * @param handler
     * @param code
     * @param msg
     * @Title: sendMsg
     * @Description: 发消息
     */
    private static void sendMsg(Handler handler, int code, String msg) {
        // Message.obtain reuses a pooled Message. When the handler is null the message is simply
        // not sent, so callers may pass null to run without notification.
        Message message = Message.obtain();
        message.what = code;
        message.obj = msg;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
