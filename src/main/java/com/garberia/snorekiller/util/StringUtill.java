package com.garberia.snorekiller.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtill {

    /**
     * The current time as "yyyyMMddHHmmss", used in file names.
     */
    public static String getTimeName() {
        // SimpleDateFormat is not thread-safe, so each call makes its own. The default time zone
        // applies.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }
}
