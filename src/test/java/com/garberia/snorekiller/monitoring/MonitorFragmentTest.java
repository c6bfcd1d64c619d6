package com.garberia.snorekiller.monitoring;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.TestApp;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.report.ReportFragmentTest;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.file.CreateFiles;
import com.garberia.snorekiller.util.newsnore.SnoreRecordThread;
import com.garberia.snorekiller.util.omeview.RecordPragram;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.service.SnoreService;

import example.ws.SnorekillerWS;

import com.alibaba.fastjson.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A night's monitoring from the Monitor tab. The microphone is ShadowAudioRecord fed with made-up
 * audio; each read hands out 512 samples (64 ms at 8000 Hz) and moves Robolectric's clock on by as
 * much, and the quiet hours are passed by moving the clock on between reads. The monitoring
 * classes read that clock (robolectric.properties instruments them).
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    /**
     * The microphone: blocks like a real one until the test hands it the next 512 samples (an
     * empty frame: a read that brings none).
     */
    static class Mic implements ShadowAudioRecord.AudioRecordSource {
        final BlockingQueue<short[]> frames = new LinkedBlockingQueue<>();
        /**
         * Written only by the recording thread and read by the test thread.
         */
        volatile int reads;
        /** Robolectric's time at the end of the samples handed out so far. */
        volatile long time;

        @Override
        public int readInShortArray(short[] data, int off, int len, boolean blocking) {
            reads++;
            try {
                short[] f = frames.poll(10, TimeUnit.SECONDS);
                // An empty frame is a read that brings no samples, and it leaves the clock where
                // it is.
                if (f.length == 0) {
                    return 0;
                }
                // Frames are 512 samples, so a read asking for more than 512 would overrun the
                // frame.
                System.arraycopy(f, 0, data, off, len);
            } catch (InterruptedException e) {
                return 0;
            }
            // the clock may be ahead by a drawn frame (Robolectric moves it on for the Choreographer)
            time += len * 1000L / 8000;
            long now = SystemClock.uptimeMillis();
            // The clock is only moved forward, never back.
            if (time > now) {
                ShadowSystemClock.advanceBy(time - now, TimeUnit.MILLISECONDS);
            }
            return len;
        }
    }

    private final Mic mic = new Mic();
    /**
     * A fixed seed gives the same noise on every run.
     */
    private final Random random = new Random(7);
    private int fed;
    private Application app;
    private int memberId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        memberId = LoggedIn.session();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every AudioRecord the app opens reads from this one Mic.
        ShadowAudioRecord.setSourceProvider(record -> mic);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Later tests must not get this Mic.
        ShadowAudioRecord.clearSource();
    }

    /** 512 samples: a snore-like buzz (110 Hz and its harmonics) or the quiet of a bedroom. */
    private short[] frame(boolean snore) {
        short[] s = new short[512];
        for (int i = 0; i < s.length; i++) {
            // Time runs on across frames, so the sine waves do not jump where one frame meets the
            // next.
            double t = (fed * 512 + i) / 8000.0;
            double v = random.nextGaussian() * 20;
            if (snore) {
                // The peaks add up to 5000 + 2500 + 1200 = 8700, well inside a short, so the cast
                // does not wrap.
                v += 5000 * Math.sin(2 * Math.PI * 110 * t) + 2500 * Math.sin(2 * Math.PI * 220 * t)
                        + 1200 * Math.sin(2 * Math.PI * 330 * t);
            }
            s[i] = (short) v;
        }
        fed++;
        return s;
    }

    /** Hands frames to the microphone and waits until the thread has done with them. */
    private void feed(boolean snore, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            mic.frames.add(frame(snore));
        }
        long end = System.currentTimeMillis() + 20000;
        // reads > fed means the thread has taken every frame and is waiting for the next, so it is
        // done with the last one. There is a 20 s limit in real time.
        while (mic.reads <= fed && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the recording thread reads the microphone", mic.reads > fed);
        ShadowLooper.idleMainLooper();
    }

    /** Three snores 2.624 s apart (0.512 s each): the second starts the clip, the third counts. */
    private void snore() throws InterruptedException {
        feed(false, 4);
        for (int i = 0; i < 3; i++) {
            feed(true, 8);
            // Each snore is 8 frames (512 ms); with 33 quiet frames the snores start (8 + 33) * 64
            // = 2624 ms apart.
            feed(false, i < 2 ? 33 : 1);
        }
    }

    /** The night goes on quietly to minute `minute` after the start (ending with one read). */
    private void quietUntil(long start, int minute) throws InterruptedException {
        // the quiet minutes pass while the thread waits for the microphone
        ShadowSystemClock.advanceBy(start + minute * 60000L - 64 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        // Otherwise mic.time would lag behind the jump and the next reads would not move the clock
        // until it caught up.
        mic.time = SystemClock.uptimeMillis();
        feed(false, 1);
    }

    private long start() {
        main.findViewById(R.id.monitor_start_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SnoreService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the test creates the service itself.
        SnoreService service = Robolectric.buildService(SnoreService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        mic.time = SystemClock.uptimeMillis();
        return mic.time;
    }

    /** Long press on the button and confirm (the question is `asked`); the recording thread ends. */
    private void stop(int asked) throws InterruptedException {
        main.findViewById(R.id.monitor_start_btn).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(asked), ((TextView) dialog.findViewById(R.id.bluetooth_ask_msg)).getText().toString());
        dialog.findViewById(R.id.bluetooth_ask_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SnoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Wakes the recording thread, which is blocked reading the microphone, so it can see the
        // stop.
        mic.frames.add(frame(false));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SnoreRecordThread) {
                t.join(10000);
                assertFalse(t.isAlive());
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private List<Medix_Pub_Sync_Sleep> nights() {
        return new MendaleSleepAllIfcImpl(app).findSleepIDAndStartDate(memberId);
    }

    @Test
    public void aNightWithSnoringIsTracedRecordedSavedAndSynced() throws Exception {
        long start = start();
        snore();
        RecordPragram spectrum = main.findViewById(R.id.monitor_recordpragram);
        assertTrue(spectrum.isCanDraw());
        // the clip of the first snore ends 60 s after it began; a detail row every 2 minutes, the
        // summary row and Sync every 30 minutes
        quietUntil(start, 2);
        quietUntil(start, 31);
        feed(false, 1);
        // The sync reaches the server off the main thread, so the test waits for it.
        TestApp.until(() -> !SnorekillerWS.sleeps(memberId).isEmpty());
        TextView elapsed = main.findViewById(R.id.moniter_test_time);
        assertTrue(elapsed.getText().toString(), elapsed.getText().toString().startsWith("00:31:"));

        List<Medix_Pub_Sync_Sleep> saved = nights();
        assertEquals(1, saved.size());
        String sleepId = saved.get(0).getSleepID();
        Medix_Pub_Sync_Sleep night = new MendaleSleepAllIfcImpl(app).findByID(sleepId, memberId);
        // three snores 2.624 s apart: the run counts 2 snores, 2 + 2 whole seconds of cycle
        assertEquals(2, night.getSnoreCount());
        assertEquals(4, night.getSnoreTime());
        List<Medix_Pub_Sync_SleepDetail> details = new MendaleSleepIfcImpl(app).findAllSleepDetaiBySleepId(sleepId);
        assertEquals(3, details.size());
        assertEquals(2, details.get(0).getSnoreCount());
        assertEquals(0, details.get(1).getSnoreCount() + details.get(2).getSnoreCount());
        JSONObject synced = SnorekillerWS.sleeps(memberId).get(0);
        assertEquals(sleepId, synced.getString("sleep_id"));
        assertEquals(2, synced.getIntValue("snore_count"));
        assertFalse(SnorekillerWS.details(memberId).isEmpty());

        assertTrue(new File(SettingUtil.TEXT_DIR, sleepId + ".txt").length() > 0);
        assertTrue(new File(SettingUtil.TEXT_DIR, "recoder_" + sleepId + ".txt").length() > 0);
        File[] clips = new File(SettingUtil.TEXT_RECORD_DIR, sleepId).listFiles();
        assertEquals(1, clips.length);
        assertTrue(clips[0].getName().matches("\\d{17}\\.mp3"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(clips[0])) {
            assertEquals(2, in.read(head));
        }
        // an MPEG audio frame header: 11 sync bits
        assertEquals((byte) 0xFF, head[0]);
        assertEquals(0xE0, head[1] & 0xE0);

        // stop after 31 minutes: saved once more, synced, the Report tab opens
        stop(R.string.snore_main_btn_stop_titler);
        assertFalse(spectrum.isCanDraw());
        // Stopping saves one more detail row, taking 3 rows to 4.
        assertEquals(4, new MendaleSleepIfcImpl(app).findAllSleepDetaiBySleepId(sleepId).size());
        assertEquals(1, nights().size());
        // Page 1 of the main pager is the Report tab; page 0 is the Monitor tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.my_pager)).getCurrentItem());
    }

    @Test
    public void silenceCountsNoSnore() throws Exception {
        long start = start();
        feed(false, 40);
        quietUntil(start, 2);
        quietUntil(start, 5);
        stop(R.string.snore_main_btn_stop_titler);
        TestApp.until(() -> !SnorekillerWS.sleeps(memberId).isEmpty());

        String sleepId = nights().get(0).getSleepID();
        assertEquals(0, new MendaleSleepAllIfcImpl(app).findByID(sleepId, memberId).getSnoreCount());
        for (Medix_Pub_Sync_SleepDetail d : new MendaleSleepIfcImpl(app).findAllSleepDetaiBySleepId(sleepId)) {
            assertEquals(0, d.getSnoreCount());
        }
        assertEquals(0, SnorekillerWS.sleeps(memberId).get(0).getIntValue("snore_count"));
        assertFalse(new File(SettingUtil.TEXT_RECORD_DIR, sleepId).exists());
    }

    @Test
    public void aStopBeforeFiveMinutesSavesNothing() throws Exception {
        start();
        snore();
        // A stop within five minutes asks a different question.
        stop(R.string.snore_main_btn_stop_titler2);
        // the clip started by the snores would have ended a minute later
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(nights().isEmpty());
        assertTrue(SnorekillerWS.sleeps(memberId).isEmpty());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.my_pager)).getCurrentItem());
        assertEquals(app.getString(R.string.monitor_start),
                ((TextView) main.findViewById(R.id.monitor_start_btn)).getText().toString());
    }

    @Test
    public void monitoringGoesOnPastAnEmptyReadACommaLocaleAndAClipItCannotOpen() throws Exception {
        Locale locale = Locale.getDefault();
        File clips = new File(SettingUtil.TEXT_RECORD_DIR);
        // The clips' folder is emptied and removed so that a plain file can take its name.
        CreateFiles.deleteAllFiles(clips);
        clips.delete();
        new FileOutputStream(clips).close(); // a file where the clips' folder goes
        Locale.setDefault(Locale.GERMANY); // levels are formatted "12,00"
        try {
            start();
            mic.frames.add(new short[0]); // a read that brings no samples
            // Keeps the count of frames handed out in step, which feed's wait depends on.
            fed++;
            snore(); // the snores start a clip that cannot be opened
            feed(false, 40);
            // The test passes if monitoring raises nothing and the recording thread still ends on
            // the stop.
            stop(R.string.snore_main_btn_stop_titler2);
        } finally {
            Locale.setDefault(locale);
            clips.delete();
        }
    }

    @Test
    public void theSpectrumDrawsBeforeItsDataAndWithFewOrManyBands() throws Exception {
        RecordPragram spectrum = main.findViewById(R.id.monitor_recordpragram);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        spectrum.setCanDraw(true);
        spectrum.draw(canvas);                          // no points yet
        spectrum.init(256);
        spectrum.update2(true, new int[10], 0, 0);      // six points, fewer than a screen's nine
        spectrum.draw(canvas);
        spectrum.update2(true, new int[200], 0, 0);     // more than 128 bands
        // The 200th band's point, at index 195, is read from the private field.
        assertNotNull(ReportFragmentTest.<Point[]>field(spectrum, "mPoints")[195]);
    }

    /** Picks `position` on the wheel that a tap on `row` opens. */
    private void pick(int row, int position) {
        main.findViewById(row).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(position);
        wheel.findViewById(R.id.wheel_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theWheelsShowAndStoreThePickedSettings() {
        pick(R.id.moniter_set_snore_stop_lv_ll, 4);     // 1..9
        assertEquals("5", shown(R.id.moniter_snore_lv_tv));
        assertEquals(5, MySharedPreferencesUtil.getMaxVbLv(app));
        // Position 2 on 0, 5, .. 25 is 10 minutes.
        pick(R.id.moniter_set_in_sleep_time_ll, 2);     // 0, 5, .. 25 minutes
        assertEquals("10", shown(R.id.moniter_in_sleep_tv));
        assertEquals(10, MySharedPreferencesUtil.getInSleepTime(app));
        // these two are stored when a pillow is connected, which takes them too
        pick(R.id.moniter_set_snore_stop_count_ll, 5);  // 3..11
        assertEquals("8", shown(R.id.moniter_stop_count_tv));
        pick(R.id.moniter_auto_snore_stop_lv_ll, 6);    // 1..9
        assertEquals("7", shown(R.id.moniter_auto_snore_lv_tv));
    }
}
