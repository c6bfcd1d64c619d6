/*
 * Serializes app data to JSON strings for the web service. user2String and user2String2 flatten a
 * Family profile into one object. allSleepInfo2String reads this member's sleep and snore-detail
 * rows from the two DAOs, using the local time stored in shared preferences. It packs them with
 * the stored server timestamp into the payload that SyncUtil uploads. Integer flags in the
 * entities become JSON booleans, mirroring how SyncUtil turns server booleans back into 1 or 0.
 */
package com.garberia.snorekiller.util.json;

import android.content.Context;
import android.util.Log;

import com.garberia.snorekiller.util.dao.MendaleSleepAllIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Family;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToJsonUtil {

    public static String TAG="ToJsonUtil";

    public static String user2String(Context context, Family family) {
        Map<String, Object> map = new HashMap();

        map.put("name", family.getName());
        map.put("avatar", family.getAvatar());

        String fileName = family.getAvatar();

        Log.v("user2String", "filename::" + fileName);
        if (fileName != null && !fileName.equals("") && !fileName.equals("null")) {
            fileName = fileName.substring(7);
            String[] str = fileName.split("/");
            if (str.length == 1) {

            } else {
                if (str[0].equals("assets.example")) {
                    fileName = str[str.length - 1];
                } else {
                    fileName = str[str.length - 2] + ".jpg";
                }
            }
        }

        map.put("height", family.getHeight());
        map.put("gender", family.getGender());
        map.put("birthday", family.getBirthday());
        map.put("weight", family.getWeight());
        map.put("waistline", family.getWaistline());
        map.put("hipline", family.getHipline());
        map.put("phone", family.getPhone());

        JSONObject object = new JSONObject(map);
        String string = object.toString();
        Log.v("user2String", "infoJson=" + string);
        return string;
    }

    /**
     * Builds the same profile object as user2String, but skips the avatar file-name step and sends
     * the avatar value exactly as stored.
     */
    public static String user2String2(Context context, Family family) {
        Map<String, Object> map = new HashMap();

        map.put("name", family.getName());
        map.put("avatar", family.getAvatar());
        map.put("height", family.getHeight());
        map.put("gender", family.getGender());
        map.put("birthday", family.getBirthday());
        map.put("weight", family.getWeight());
        map.put("waistline", family.getWaistline());
        map.put("hipline", family.getHipline());
        map.put("phone", family.getPhone());

        JSONObject object = new JSONObject(map);
        String string = object.toString();
        Log.v("user2String", "infoJson=" + string);
        return string;
    }


    public static String allSleepInfo2String(Context context) {
        MendaleSleepAllIfc ifc = new MendaleSleepAllIfcImpl(context);
        MendaleSleepIfc mifc = new MendaleSleepIfcImpl(context);

        List<Medix_Pub_Sync_Sleep> sleeps;
        List<Medix_Pub_Sync_SleepDetail> sleepDetails;
        // If either query throws, both lists fall back to empty, so the upload then carries no
        // sleeps and no details, even if one query had succeeded.
        try {
            sleeps = ifc.findSleepByMemberId(
                    MySharedPreferencesUtil.getMemberId(context), MySharedPreferencesUtil.getLocalTime(context));

            sleepDetails = mifc.findAllSleepDetaiByMemberId(
                    MySharedPreferencesUtil.getMemberId(context),
                    MySharedPreferencesUtil.getLocalTime(context));

        } catch (Exception e) {

            e.printStackTrace();
            sleeps = new ArrayList<Medix_Pub_Sync_Sleep>();
            sleepDetails = new ArrayList<Medix_Pub_Sync_SleepDetail>();
        }

        JSONArray sleepArray = new JSONArray();
        JSONArray detailArray = new JSONArray();

        // One map is reused for every row. Each loop puts every key again before building the
        // JSONObject, which copies the entries, so no values carry over between rows.
        Map<String, Object> sleepParams = new HashMap();
        Map<String, Object> detailParams = new HashMap();

        for (Medix_Pub_Sync_Sleep sleep : sleeps) {
            sleepParams.put("sleep_id", sleep.getSleepID());
            sleepParams.put("in_bed_time", sleep.getInBedTime());
            sleepParams.put("sleep_time", sleep.getSleepTime());
            sleepParams.put("deep_sleep_time", sleep.getDeepSleepTime());
            sleepParams.put("sleep_score", sleep.getSleepScore());
            sleepParams.put("remark", sleep.getRemark());
            sleepParams.put("wakeup_state", sleep.getWakeupState());
            sleepParams.put("start_date", sleep.getStartDate());
            sleepParams.put("end_date", sleep.getEndDate());
            sleepParams.put("is_deleted", sleep.getIsDeleted() == 1);
            sleepParams.put("qq_health", sleep.getQqHealth() == 1);
            sleepParams.put("device_name", sleep.getDeviceName());
            // A source type of 0 is sent as 1; any other value passes through unchanged.
            sleepParams.put("source_type",
                    sleep.getSourceType() == 0 ? 1
                            : sleep.getSourceType());
            sleepParams.put("snore_duration", sleep.getSnoreTime());
            sleepParams.put("snore_count", sleep.getSnoreCount());
            sleepParams.put("snore_stop_count", sleep.getSnoreStopCount());
            sleepParams.put("act_count", sleep.getActCount());
            sleepParams.put("turn_count", sleep.getTurnCount());
            sleepParams.put("breath_rate", sleep.getBreathRate());
            sleepArray.put(new JSONObject(sleepParams));
        }
        Log.e(TAG, "allSleepInfo2String: -------------------------------"+sleepDetails.size() );
        for (Medix_Pub_Sync_SleepDetail sleepDetail : sleepDetails) {
            detailParams.put("sleep_id", sleepDetail.getSleepID());
            detailParams.put("snore_detail_id", sleepDetail.getSleepDetailID());
            detailParams.put("snore_duration", sleepDetail.getSnoreDuration());
            detailParams.put("snore_count", sleepDetail.getSnoreCount());
            detailParams.put("snore_stop_count", sleepDetail.getSnoreStopCount());
            detailParams.put("act_count", sleepDetail.getActCount());
            detailParams.put("turn_count", sleepDetail.getTurnCount());
            detailParams.put("breath_rate", sleepDetail.getBreathRate());
            // The created date is sent as record_date. On download, SyncUtil fills the created
            // date from record_date again.
            detailParams.put("record_date", sleepDetail.getCreatedDate());
            detailParams.put("is_deleted", sleepDetail.getIsDeleted() == 1);
            detailArray.put(new JSONObject(detailParams));
        }
        Map<String, Object> map = new HashMap();
        // The timestamp is the server value SyncUtil stored after the last successful sync, so the
        // server receives its own last timestamp back.
        map.put("timestamp", MySharedPreferencesUtil.getBodyTime(context));
        map.put("sleep", sleepArray);
        map.put("snore_detail", detailArray);

        JSONObject object = new JSONObject(map);
        return object.toString();
    }

}
