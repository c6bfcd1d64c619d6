package com.garberia.snorekiller.util.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date strings of the sleep records. StartDate/EndDate are "yyyy-MM-dd HH:mm:ss.SSS"; the parsers
 * here also take them without milliseconds.
 */
public class MyDateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_TIME_MS = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Now in the given format; null means "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateFormatToString(String format) {
        if (format == null) {
            format = DATE_TIME;
        }
        // Every format here uses the device's default time zone and locale.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss" (compared as text with UpdatedDate).
     */
    public static String getUpDateTime() {
        return getDateFormatToString(DATE_TIME);
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss.SSS": the start or end of a monitored night (ReportFragment
     * parses StartDate/EndDate with milliseconds).
     */
    public static String getStartOrEndTime() {
        return getDateFormatToString(DATE_TIME_MS);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss[.SSS]" to epoch seconds; 0 when it cannot be read.
     */
    public static long stringTOlongDate(String date) {
        // Integer division drops the milliseconds: 1500 ms gives 1 s. An unreadable date stays 0.
        return stringTOlongDateMillis(date) / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss[.SSS]" to epoch milliseconds; 0 when it cannot be read.
     */
    public static long stringTOlongDateMillis(String date) {
        if (date == null) {
            return 0;
        }
        try {
            // The millisecond format goes first. parse(String) ignores trailing text, so the plain
            // format would accept ".SSS" strings and lose the milliseconds.
            return new SimpleDateFormat(DATE_TIME_MS).parse(date).getTime();
        } catch (ParseException e) {
            // no milliseconds
        }
        try {
            return new SimpleDateFormat(DATE_TIME).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The 17-character clip name "yyyyMMddHHmmssSSS" to epoch milliseconds; 0 when it cannot be
     * read.
     */
    public static long snoreTimeTOlongDateMillis(String date) {
        try {
            // Catching Exception also covers a null name, which does not throw ParseException.
            return new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A sleep id from now, "yyyyMMddHHmmss" (also a folder name).
     */
    public static String getSleepId() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * A sleep id from epoch seconds, "yyyyMMddHHmmss".
     */
    public static String getSleepId(long seconds) {
        // seconds * 1000 is computed in long, so real dates do not overflow.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(seconds * 1000));
    }

    /**
     * Epoch milliseconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String longTOString(long millis) {
        return new SimpleDateFormat(DATE_TIME).format(new Date(millis));
    }

    /**
     * Epoch seconds to "yyyy-MM-dd HH:mm:ss.SSS" (an auto device's StartDate/EndDate).
     */
    public static String secondsTOString(long seconds) {
        return new SimpleDateFormat(DATE_TIME_MS).format(new Date(seconds * 1000));
    }

    /**
     * Now as "yyyyMMddHHmmssSSS", exactly 17 characters: the name of a snore clip.
     */
    public static String getSnoreStartTime() {
        // 4+2+2+2+2+2+3 digits give the 17 characters that snoreTimeTOlongDateMillis reads back.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
