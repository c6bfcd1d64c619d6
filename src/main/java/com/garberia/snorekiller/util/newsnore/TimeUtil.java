/*
 * Converts between epoch milliseconds and date strings. It formats and parses the compact
 * yyyyMMddHHmmssSSS form in both directions, parses yyyy-MM-dd HH:mm:ss into milliseconds, and
 * builds an elapsed-time label. Each method creates its own SimpleDateFormat, so calls share no
 * state.
 */
package com.garberia.snorekiller.util.newsnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public String getNowDate() {

        Date currentTime = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        return formatter.format(currentTime);

    }

    public String getTimeStr(long curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns 0 when the text does not match the pattern; the result is milliseconds, not seconds.
     */
    public long getSec(String curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long curTimeMs = 0;
        try {
            curTimeMs = sdf.parse(curTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curTimeMs;
    }

    /**
     * Returns 0 when the text does not match the 17-digit pattern.
     */
    public long getMs(String curTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        long curTimeMs = 0;
        try {
            curTimeMs = sdf.parse(curTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curTimeMs;
    }

    /**
     * Hours do not wrap at 24: 3 723 000 ms gives T:01:02:03, and 90 000 000 ms gives T:25:00:00.
     */
    public String getHMS(long dur) {
        int s = (int) ((dur / 1000) % 60);
        int m = (int) ((dur / (1000 * 60)) % 60);
        int h = (int) (dur / (1000 * 60 * 60));
        return "T:" + (h > 9 ? "" : 0) + h + ":" + (m > 9 ? "" : 0) + m
                + ":" + (s > 9 ? "" : 0) + s;
    }

}
