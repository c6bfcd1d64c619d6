package com.garberia.snorekiller.report;

import android.content.Context;

import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.photo.SettingUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Nights put into MendaleSleep.db through the app's own DAOs, for the report tests. */
public class Nights {

    /** Stores a night (times "yyyy-MM-dd HH:mm:ss.SSS", as the monitoring writes them). */
    public static void night(Context c, int member, String id, String start, String end, int snores,
                             int stops, int breath, int acts, int turns, int snoreSec) {
        // Each setter maps one argument onto the stored night; the DAO inserts it, or updates it
        // when it is already stored.
        Medix_Pub_Sync_Sleep s = new Medix_Pub_Sync_Sleep();
        s.setMemberID(member);
        s.setSleepID(id);
        s.setStartDate(start);
        s.setEndDate(end);
        // The created date is the start, with its milliseconds.
        s.setCreatedDate(start);
        // The updated date keeps only "yyyy-MM-dd HH:mm:ss", the first 19 characters of end, so
        // end must be at least that long.
        s.setUpdatedDate(end.substring(0, 19));
        s.setSnoreCount(snores);
        s.setSnoreStopCount(stops);
        s.setBreathRate(breath);
        s.setActCount(acts);
        s.setTurnCount(turns);
        s.setSnoreTime(snoreSec);
        new MendaleSleepAllIfcImpl(c).insertorupdate(s);
    }

    /** Stores a detail row of a night, created at time ("yyyy-MM-dd HH:mm:ss"). */
    public static void detail(Context c, int member, String sleepId, String detailId, String time, int snores) {
        Medix_Pub_Sync_SleepDetail d = new Medix_Pub_Sync_SleepDetail();
        d.setMemberID(member);
        d.setSleepID(sleepId);
        d.setSleepDetailID(detailId);
        d.setCreatedDate(time);
        d.setUpdatedDate(time);
        d.setSnoreCount(snores);
        new MendaleSleepIfcImpl(c).insert(d);
    }

    /**
     * Writes the night's trace <TEXT_DIR>/<sleepId>.txt as the monitoring does (CreateFiles.print):
     * a line of five levels about every second from start ("yyyy-MM-dd HH:mm:ss"), each followed
     * by an empty line; a louder line every `cycle` seconds.
     */
    public static File trace(String sleepId, String start, int seconds, int cycle) throws Exception {
        // Times are parsed and written in the default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long t0 = f.parse(start).getTime();
        File file = new File(SettingUtil.TEXT_DIR, sleepId + ".txt");
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        for (int s = 0; s < seconds; s++) {
            // The long product keeps the offset exact past about 24.8 days of seconds, where an
            // int would overflow.
            w.write(f.format(new Date(t0 + s * 1000L)));
            for (int k = 0; k < 5; k++) {
                // With cycle 4, seconds 0, 4, 8 and so on get 52.0; every other second gets 31.0.
                w.write("," + (s % cycle == 0 ? 52.0f : 31.0f));
            }
            // Each line is 19 + 5 × 5 + 2 = 46 bytes, so 10 seconds give 460 bytes.
            w.write("\n\n");
        }
        w.close();
        return file;
    }
}
