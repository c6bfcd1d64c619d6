/*
 * Checks the night replay screen against a night stored with Nights and its one-line-per-second
 * trace file. The first test opens the replay from the Report tab and walks through the shown
 * counts, trace length, speed steps, clip playback, seeking and pausing. The second checks the
 * length label of a trace just over an hour. The third runs the trace reader at full speed on its
 * own and collects the snore counts it posts to a handler. An activity-backed test stores its
 * controller, so that tearDown can pause and stop it.
 */
package com.garberia.snorekiller.report;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.snore.SnoreMonitorHis;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garberia.snorekiller.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RePlayActivityTest {

    /**
     * Serves as the night's sleep id, as its trace file name and as the folder of its recordings.
     */
    private static final String NIGHT = "20260212230000";

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    /**
     * Stays null in the test that builds no activity, which tearDown skips.
     */
    private ActivityController<RePlayActivity> replay;

    @After
    public void tearDown() {
        if (replay != null) {
            replay.pause().stop(); // ends the replay thread
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The replay has reached a time ("HH:mm:ss" into the trace) from from, before to. */
    private static boolean at(Activity r, String from, String to) {
        String t = text(r, R.id.recall_start_time);
        return t.compareTo(from) >= 0 && t.compareTo(to) < 0;
    }

    @Test
    public void replaysTheNightOpenedFromTheReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int member = LoggedIn.session();
        // a 6-minute night, its trace, and the MP3 clip of its first snore at 23:04:30
        Nights.night(app, member, NIGHT, "2026-02-12 23:00:00.000", "2026-02-12 23:06:00.000", 40, 7, 15, 9, 4, 45);
        // 360 lines of 19 date characters, 5 × 5 level characters and two newlines make 360 × 46 =
        // 16560 bytes, well over the 1000 bytes that the report asks for before it allows a
        // replay.
        Nights.trace(NIGHT, "2026-02-12 23:00:00", 360, 4);
        // The clip's file name carries its time, 23:04:30, inside the night's recording folder.
        File clip = new File(SettingUtil.TEXT_RECORD_DIR + "/" + NIGHT, "20260212230430000.mp3");
        clip.getParentFile().mkdirs();
        new FileOutputStream(clip).close();
        // Without registered media info the shadow player cannot prepare the empty file; 60000 ms
        // gives it a one-minute length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.toString()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.snore_main_report).performClick();
        until(() -> true);
        assertEquals(app.getString(R.string.repotr_replay_data), text(main, R.id.report_no_data));
        main.findViewById(R.id.report_rl_replay).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        replay = Robolectric.buildActivity(RePlayActivity.class, open).setup();
        RePlayActivity r = replay.get();
        // The 45 s of snoring show as 00 and 45 with the unit s.
        assertEquals(Arrays.asList("40", "7", "00", "45", "s", "15", "9", "4"), Arrays.asList(text(r, R.id.recall_sonre_count),
                text(r, R.id.recall_sonre_stop), text(r, R.id.recall_sonre_time_hour), text(r, R.id.recall_sonre_time_min),
                text(r, R.id.recall_sonre_m_or_s), text(r, R.id.recall_sonre_breath), text(r, R.id.recall_sonre_move),
                text(r, R.id.recall_sonre_turn_mova)));
        // the trace plays: its length, and the time reached
        until(() -> text(r, R.id.recall_start_time).startsWith("00:00:0"));
        // The lines start at second 0, so the last of 360 lines is second 359, that is 00:05:59.
        assertEquals("00:05:59", text(r, R.id.recall_end_time));
        assertTrue(text(r, R.id.recall_start_time).startsWith("00:00:0"));

        View speed = r.findViewById(R.id.recall_sonre_fastest);
        // Each click moves one step from 1x through 2x, 4x and 8x; the next shows the maximum
        // speed, and one more returns to 1x.
        for (String x : new String[] {"2x", "4x", "8x"}) {
            speed.performClick();
            assertEquals(x, text(r, R.id.recall_speed_text));
        }
        // the clip plays and the trace moves to its time, 75 % into the night
        r.findViewById(R.id.recall_sonre_play_audio).performClick();
        SeekBar bar = (SeekBar) r.findViewById(R.id.recall_seekbar);
        // The clip's 23:04:30 lies 270 s into the 360 s night: 270 / 360 = 75 %.
        assertEquals(75, bar.getProgress());
        assertTrue(((MediaPlayer) ReportFragmentTest.field(r, "mediaPlayer")).isPlaying());
        until(() -> at(r, "00:04:30", "00:05:00"));
        assertTrue(at(r, "00:04:30", "00:05:00"));
        // The clip button stays disabled while the clip plays.
        assertFalse(r.findViewById(R.id.recall_sonre_play_audio).isEnabled());

        // dragged back to the middle, it goes on from 23:03:00
        r.onStartTrackingTouch(bar);
        Thread.sleep(50);
        // 50 % of 360 s is 180 s, which is 00:03:00.
        bar.setProgress(50);
        r.onStopTrackingTouch(bar);
        until(() -> at(r, "00:03:00", "00:04:00"));
        assertTrue(at(r, "00:03:00", "00:04:00"));

        // paused, nothing moves even at full speed
        View pause = r.findViewById(R.id.recall_sonre_pause_play);
        pause.performClick();
        speed.performClick();
        assertEquals(app.getString(R.string.report_max_speed), text(r, R.id.recall_speed_text));
        // Two readings taken 300 ms apart, with pending work run before each, must match while
        // paused.
        Thread.sleep(100);
        until(() -> true);
        String paused = text(r, R.id.recall_start_time);
        Thread.sleep(300);
        until(() -> true);
        assertEquals(paused, text(r, R.id.recall_start_time));
        // played on, it runs to the end
        pause.performClick();
        // At 100 % the pause button is disabled and the time shows the last minute.
        until(() -> bar.getProgress() == 100);
        assertFalse(pause.isEnabled());
        assertTrue(text(r, R.id.recall_start_time).startsWith("00:05:"));
        speed.performClick();
        assertEquals("1x", text(r, R.id.recall_speed_text));
    }

    @Test
    public void aNightOfAnHourAndSecondsShowsItsHour() throws Exception {
        // 3605 lines end at second 3604, that is 01:00:04.
        Nights.trace(NIGHT, "2026-02-12 23:00:00", 3605, 4);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RePlayActivity.class).putExtra("SleepID", NIGHT);
        replay = Robolectric.buildActivity(RePlayActivity.class, open).setup();
        until(() -> !text(replay.get(), R.id.recall_end_time).isEmpty());
        assertEquals("01:00:04", text(replay.get(), R.id.recall_end_time));
    }

    @Test
    public void aRunOfSnoresThreeSecondsApartCountsAllFiveAtItsFifth() throws Exception {
        // the replay's reader at full speed by its speed factor alone; it posts the count
        Nights.trace(NIGHT, "2026-02-12 23:00:00", 60, 3);
        List<Object> counts = new ArrayList<>();
        int[] progress = {0};
        // Keeps the objects of messages 11 as counts and the progress of messages 14 as the latest
        // integer.
        SnoreMonitorHis his = new SnoreMonitorHis(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) {
                    counts.add(msg.obj);
                } else if (msg.what == 14) {
                    progress[0] = (Integer) msg.obj;
                }
            }
        }, NIGHT + ".txt");
        for (int i = 0; i < 4; i++) {
            his.setFastMultiple(); // 2x, 4x, 8x, then 0: full speed
        }
        // The reader runs on its own thread; monitorStop below stops it once the whole trace has
        // been read.
        his.start();
        until(() -> progress[0] == 100);
        his.monitorStop();
        // five stop times span four cycles: the run's fifth snore counts the five at once
        assertEquals(5, counts.get(0));
    }
}
