/*
 * Checks the Report tab against nights written straight into the phone's database and against a
 * web service stub. openReport opens the main screen, switches to the report and waits for the
 * sync that this starts. The tests cover the newest night's figures and arc, paging between
 * nights, a night without a start date, an empty database, deleting a night, picking a day in the
 * calendar, a sync in both directions and a refused sync. The static field helper reads private
 * fields by reflection, and the monitoring and replay tests use it as well.
 */
package com.garberia.snorekiller.report;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.monitoring.MonitorCalendarSelectActivity;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.json.SyncUtil;
import com.garberia.snorekiller.util.omeview.ColorArcProgressBar;

import example.ws.SnorekillerWS;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.garberia.snorekiller.TestApp.until;
import static com.garberia.snorekiller.report.Nights.detail;
import static com.garberia.snorekiller.report.Nights.night;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    private Application app;
    /**
     * The logged-in member whose nights are stored and synced.
     */
    private int member;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        member = LoggedIn.session();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The Report tab of the main screen, once the sync it starts has answered. */
    private void openReport() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.snore_main_report).performClick();
        // The wait ends once the stored local time has moved off its 1980 value, which is expected
        // to happen when the sync answers.
        until(() -> !MySharedPreferencesUtil.getLocalTime(app).startsWith("1980"));
    }

    private void twoNights() {
        // The January night holds 3725 s of snoring, that is 1 h 2 min 5 s, shown later as 01, 02
        // and min.
        night(app, member, "20260110230000", "2026-01-10 23:00:00.000", "2026-01-11 06:30:00.000", 12, 3, 16, 5, 2, 3725);
        night(app, member, "20260212230000", "2026-02-12 23:00:00.000", "2026-02-13 07:00:00.000", 40, 7, 15, 9, 4, 45);
    }

    @Test
    public void showsTheNewestNightAndPagesThroughTheOthers() throws Exception {
        twoNights();
        detail(app, member, "20260212230000", "d1", "2026-02-13 01:00:00", 5);
        // A detail with no snores puts no mark on the arc.
        detail(app, member, "20260212230000", "d2", "2026-02-13 03:00:00", 0);
        // Ten lines of 46 bytes make 460 bytes, below the 1000 bytes needed for a replay.
        Nights.trace("20260110230000", "2026-01-10 23:00:00", 10, 4);
        openReport();
        assertEquals("2026-02-12", text(R.id.report_data_text));
        assertEquals(Arrays.asList("40", "7", "15", "9", "4", "00", "45", "s"), Arrays.asList(text(R.id.report_sonre_count),
                text(R.id.report_sonre_stop), text(R.id.report_sonre_breath), text(R.id.report_sonre_time_move),
                text(R.id.report_sonre_turn_mova), text(R.id.report_sonre_time_hour), text(R.id.report_sonre_time_min),
                text(R.id.report_sonre_m_or_s)));
        // the arc: 8 hours, 23:00 to 07:00, one snoring detail 2 hours in
        ColorArcProgressBar arc = (ColorArcProgressBar) main.findViewById(R.id.main_weight_ProgressBar);
        // From 23:00 to 07:00 is 8 × 60 = 480 minutes.
        assertEquals((Object) 480f, field(arc, "maxValues"));
        // Detail d1 at 01:00 is 120 minutes after the 23:00 start.
        assertEquals(Arrays.asList(120f), field(arc, "snoreMinutes"));
        assertEquals("23:00 07:00", field(arc, "startTime") + " " + field(arc, "endTime"));
        // no trace for this night: replay stays off
        assertEquals(app.getString(R.string.repotr_replay_no_data), text(R.id.report_no_data));
        assertFalse(main.findViewById(R.id.report_rl_replay).isEnabled());
        // The newest night is shown, so there is nothing to step forward to.
        assertFalse(main.findViewById(R.id.report_next_ib_).isClickable());

        main.findViewById(R.id.report_pre_ib_).performClick();
        until(() -> true);
        assertEquals(Arrays.asList("2026-01-10", "12", "01", "02", "min"), Arrays.asList(text(R.id.report_data_text),
                text(R.id.report_sonre_count), text(R.id.report_sonre_time_hour), text(R.id.report_sonre_time_min),
                text(R.id.report_sonre_m_or_s)));
        // The oldest night is shown, so the back button is no longer clickable.
        assertFalse(main.findViewById(R.id.report_pre_ib_).isClickable());
        // a trace under 1000 bytes: replay stays off
        assertEquals(app.getString(R.string.repotr_replay_no_record_permission), text(R.id.report_no_data));
        assertFalse(main.findViewById(R.id.report_rl_replay).isEnabled());
        // a step past the first night stays on it
        main.findViewById(R.id.report_pre_ib_).performClick();
        until(() -> true);
        assertEquals("2026-01-10", text(R.id.report_data_text));
        main.findViewById(R.id.report_next_ib_).performClick();
        until(() -> true);
        assertEquals("40", text(R.id.report_sonre_count));
    }

    @Test
    public void aNightWithoutAStartDateLeavesTheOthersShown() throws Exception {
        twoNights();
        // An empty start date; the night still sorts as the oldest, two steps back from the
        // newest.
        night(app, member, "20260101230000", "", "2026-01-02 06:00:00.000", 5, 1, 14, 2, 1, 60);
        openReport();
        assertEquals("2026-02-12 40", text(R.id.report_data_text) + " " + text(R.id.report_sonre_count));
        // paging back to it shows its counts under no date
        main.findViewById(R.id.report_pre_ib_).performClick();
        until(() -> true);
        main.findViewById(R.id.report_pre_ib_).performClick();
        until(() -> true);
        // An empty date followed by the space and the count gives " 5".
        assertEquals(" 5", text(R.id.report_data_text) + " " + text(R.id.report_sonre_count));
    }

    @Test
    public void showsNoDataWithAnEmptyDatabase() throws Exception {
        openReport();
        assertEquals(app.getString(R.string.monitor_no_data), text(R.id.report_no_data));
        // The screen falls back to today's date when it has no night to show.
        android.text.format.Time today = new android.text.format.Time();
        today.setToNow();
        assertEquals(today.format("%Y-%m-%d"), text(R.id.report_data_text));
        // Snore stops show as 0 and the snore count as 00.
        assertEquals("0 00", text(R.id.report_sonre_stop) + " " + text(R.id.report_sonre_count));
        assertFalse(main.findViewById(R.id.report_delect).isShown());
        assertFalse(main.findViewById(R.id.report_rl_replay).isEnabled());
    }

    @Test
    public void deletingANightMarksItDeletedSyncsItAndShowsTheOtherOne() throws Exception {
        twoNights();
        detail(app, member, "20260212230000", "d1", "2026-02-13 01:00:00", 5);
        File trace = Nights.trace("20260212230000", "2026-02-12 23:00:00", 60, 4);
        openReport();
        main.findViewById(R.id.report_delect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        // The Feb night is the second sleep uploaded, and the wait ends once the stub has it
        // marked as deleted.
        until(() -> SnorekillerWS.sleeps(member).get(1).getBooleanValue("is_deleted"));

        String today = MyDateUtil.formatDate(new Date());
        // Only rows updated today are returned, and the deletion is the only such row.
        List<Medix_Pub_Sync_Sleep> changed = new MendaleSleepAllIfcImpl(app).findSleepByMemberId(member, today);
        assertEquals(1, changed.size());
        assertEquals("20260212230000 1", changed.get(0).getSleepID() + " " + changed.get(0).getIsDeleted());
        Medix_Pub_Sync_SleepDetail d = new MendaleSleepIfcImpl(app).findAllSleepDetaiBySleepId("20260212230000").get(0);
        assertEquals(1, d.getIsDeleted());
        assertTrue(d.getUpdatedDate().startsWith(today));
        // Deleting the night also removes its trace file.
        assertFalse(trace.exists());
        assertTrue(SnorekillerWS.details(member).get(0).getBooleanValue("is_deleted"));
        // The other night is shown right after the deletion.
        assertEquals("2026-01-10 12", text(R.id.report_data_text) + " " + text(R.id.report_sonre_count));
    }

    @Test
    public void theCalendarPickShowsThatDay() throws Exception {
        twoNights();
        night(app, member, "20260203230000", "2026-02-03 23:00:00.000", "2026-02-04 06:00:00.000", 21, 2, 14, 3, 1, 600);
        openReport();
        main.findViewById(R.id.report_calendar).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(MonitorCalendarSelectActivity.class.getName(), asked.getComponent().getClassName());
        // The calendar opens on the month of the night shown, February 2026.
        assertEquals("2026-02", asked.getStringExtra("month"));
        // the calendar's pick of the 3rd (MonitorCalendarSelectActivityTest) comes back
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("CalendarResult", "2026-02-03"));
        until(() -> true);
        assertEquals("2026-02-03 21", text(R.id.report_data_text) + " " + text(R.id.report_sonre_count));
    }

    @Test
    public void syncUploadsTheNightsAndStoresAnotherDevicesNightWhole() throws Exception {
        night(app, member, "20260110230000", "2026-01-10 23:00:00.000", "2026-01-11 06:30:00.000", 12, 3, 16, 5, 2, 3725);
        detail(app, member, "20260110230000", "a1", "2026-01-11 01:00:00", 4);
        Map<String, Object> other = new HashMap<String, Object>();
        // Key and value pairs in turn, put into the map by the loop below.
        Object[] kv = {"sleep_id", "20260301224500", "start_date", "2026-03-01 22:45:00.000", "end_date",
                "2026-03-02 06:15:00.000", "device_name", "pillow", "source_type", 2, "snore_duration", 1500,
                "snore_count", 33, "snore_stop_count", 6, "act_count", 8, "turn_count", 3, "breath_rate", 17};
        for (int i = 0; i < kv.length; i += 2) {
            other.put((String) kv[i], kv[i + 1]);
        }
        SnorekillerWS.addSleep(member, other);
        for (String id : new String[] {"b1", "b2"}) {
            Map<String, Object> d = new HashMap<String, Object>();
            d.put("sleep_id", "20260301224500");
            d.put("snore_detail_id", id);
            // The second character of the id gives the hour: b1 is recorded at 2026-03-02
            // 01:00:00.
            d.put("record_date", "2026-03-02 0" + id.charAt(1) + ":00:00");
            d.put("snore_count", 9);
            SnorekillerWS.addDetail(member, d);
        }
        openReport();
        MendaleSleepIfcImpl details = new MendaleSleepIfcImpl(app);
        // Waits until both downloaded details are stored for the other device's night.
        until(() -> details.findTotal("20260301224500", member) == 2);

        Medix_Pub_Sync_Sleep got = new MendaleSleepAllIfcImpl(app).findByID("20260301224500", member);
        assertEquals("2026-03-01 22:45:00.000 2026-03-02 06:15:00.000 pillow 2 1500 33 6 8 3 17",
                got.getStartDate() + " " + got.getEndDate() + " " + got.getDeviceName() + " " + got.getSourceType()
                        + " " + got.getSnoreTime() + " " + got.getSnoreCount() + " " + got.getSnoreStopCount() + " "
                        + got.getActCount() + " " + got.getTurnCount() + " " + got.getBreathRate());
        // A downloaded detail keeps its record date as its created date.
        assertEquals("2026-03-02 01:00:00", details.findAllSleepDetaiBySleepId("20260301224500").get(0).getCreatedDate());
        assertEquals("2026-03-01 33", text(R.id.report_data_text) + " " + text(R.id.report_sonre_count));
        // this phone's night and its detail went up
        JSONObject up = SnorekillerWS.sleeps(member).get(1);
        assertEquals("20260110230000 3725 12", up.getString("sleep_id") + " " + up.get("snore_duration") + " "
                + up.get("snore_count"));
        // Index 2, after the two details b1 and b2 that the stub held.
        assertEquals("a1", SnorekillerWS.details(member).get(2).getString("snore_detail_id"));
    }

    @Test
    public void aRefusedSyncStoresNothing() throws Exception {
        Map<String, Object> other = new HashMap<String, Object>();
        other.put("sleep_id", "20260301224500");
        other.put("start_date", "2026-03-01 22:45:00.000");
        SnorekillerWS.addSleep(member, other);
        // A stale client key makes the server refuse the sync.
        MySharedPreferencesUtil.setCilenKey(app, "stale");
        List<Integer> answers = new ArrayList<Integer>();
        SyncUtil.SyncSleepThread(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                answers.add(msg.what);
            }
        });
        until(() -> !answers.isEmpty());
        // The first answer has a code above 10000, and nothing was stored locally.
        assertTrue(answers.get(0) > 10000);
        assertEquals(0, new MendaleSleepAllIfcImpl(app).findTotal(member));
    }

    /**
     * The field must be declared on the object's own class, since getDeclaredField does not search
     * superclasses; a missing name throws NoSuchFieldException, and a wrong type T fails with a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
