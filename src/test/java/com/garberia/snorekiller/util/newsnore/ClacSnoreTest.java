package com.garberia.snorekiller.util.newsnore;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.snore.SnoreAlgorithm;
import com.garberia.snorekiller.util.snore.SnoreAlgorithmHistorical;
import com.garberia.snorekiller.util.snore.SnoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ClacSnore's rules on made-up 64-band spectra at made-up times (ms); the older algorithms' sums and
 * sleep bars; TimeUtil's times.
 */
@RunWith(RobolectricTestRunner.class)
public class ClacSnoreTest {

    /**
     * Every LOUD band is 10 and every QUIET band is 0, so each burst is one sound start and one
     * sound end.
     */
    private static final int[] LOUD = new int[64];
    private static final int[] QUIET = new int[64];

    static {
        Arrays.fill(LOUD, 10);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> posted = new ArrayList<>();
    private final ClacSnore clac = new ClacSnore(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.add(msg.what + "=" + msg.obj);
        }
    }, app);

    /** A sound from `at` lasting `length` ms: a loud frame, then a quiet one. */
    private void burst(long at, long length) {
        clac.clacEuclidean0828(LOUD, at);
        clac.clacEuclidean0828(QUIET, at + length);
        // Lets the handler record the messages ClacSnore posted, as "what=obj".
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void snoresAreHalfSecondToThreeSecondSoundsEveryTwoAndAHalfToEightSeconds() {
        long t = 100000;
        burst(t, 1000);                 // nothing to measure a cycle from: a movement
        assertEquals(1, clac.actCount);
        burst(t + 4000, 1000);          // one cycle of 4 s: snoring, not counted yet
        assertTrue(clac.isSnore());
        assertEquals(0, clac.getSnoreCount());
        burst(t + 8000, 1000);          // the second cycle counts both: 2 snores, 4 + 4 s
        assertEquals(2, clac.getSnoreCount());
        assertEquals(8, clac.snoreDuration);
        // A 4 s cycle gives 60 / 4 = 15 snores a minute.
        assertEquals(15, clac.snoreRate);
        assertTrue(posted.containsAll(Arrays.asList("11=2", "12=8", "15=15")));

        burst(t + 12000, 300);          // too short: a movement
        assertFalse(clac.isSnore());
        burst(t + 15000, 3500);         // too long: a movement and a turn
        assertEquals(3, clac.actCount);
        assertEquals(1, clac.turnCount);
        burst(t + 20000, 1000);         // 12 s after the last snore ended: a movement
        assertEquals(4, clac.actCount);
        assertEquals(2, clac.getSnoreCount());

        // a new run 22 s after the last counted snore: the gap counts as snores at the run's cycle
        burst(t + 25000, 1000);
        burst(t + 30000, 1000);
        // Integer division: 22000 / 5000 = 4 gap snores, so 2 + 4 + 2 = 8 snores. Their duration
        // is 8 + 22 + 5 + 5 = 40 s.
        assertEquals(2 + 22000 / 5000 + 2, clac.getSnoreCount());
        assertEquals(8 + 22 + 5 + 5, clac.snoreDuration);
    }

    @Test
    public void antiSnoreStartsAfterTheInSleepTimeAndRisesToTheLevelSet() {
        MySharedPreferencesUtil.setInSleepTime(app, 5);
        MySharedPreferencesUtil.setMaxVbLv(app, 2);
        long t = 100000;
        for (int i = 0; i <= 4; i++) {
            burst(t + i * 7000, 1000);
        }
        // four snores in a run, but not yet 5 minutes of monitoring
        assertEquals(0, clac.getStopSnoreCount());

        ShadowSystemClock.advanceBy(5, TimeUnit.MINUTES);
        // The extra second puts the clock past the 5-minute in-sleep time instead of exactly on
        // it.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        for (int i = 5; i <= 13; i++) {
            burst(t + i * 7000, 1000);
        }
        // one at the fifth snore, then every fourth (28 s apart): level 1, 2, then held at 2
        assertEquals(3, clac.getStopSnoreCount());
        List<String> levels = new ArrayList<>();
        for (String p : posted) {
            if (p.startsWith("22=") || p.startsWith("23=")) {
                levels.add(p);
            }
        }
        // 23 counts the steps 1, 2, 3; 22 gives the level, which stops at the max of 2.
        assertEquals(Arrays.asList("23=1", "22=1", "23=2", "22=2", "23=3", "22=2"), levels);
        assertEquals(2, MySharedPreferencesUtil.getVbLv(app));
    }

    @Test
    public void theTwoMinuteSumCountsEachSampleOnce() {
        SnoreAlgorithm a = new SnoreAlgorithm();
        SnoreAlgorithmHistorical h = new SnoreAlgorithmHistorical();
        a.handleDataFor2min(Arrays.asList(40.0, 50.0), 100);
        h.handleDataFor2min(Arrays.asList(40.0, 50.0), 100);
        // 40 + 50 = 90; a sample counted twice would give more.
        assertEquals(90, a.getDecibelFor2min(), 0);
        assertEquals(90, h.getDecibelFor2min(), 0);
    }

    private static List<SnoreEntity> records(double... decibels) {
        List<SnoreEntity> list = new ArrayList<>();
        for (double d : decibels) {
            SnoreEntity e = new SnoreEntity();
            // Decibels are kept as text, e.g. 50 becomes "50.0".
            e.setDecibels(String.valueOf(d));
            list.add(e);
        }
        return list;
    }

    @Test
    public void sleepBarsOfThreeGroupsAndOfAnEvenNightAfterAnUnevenOne() {
        SnoreAlgorithm a = new SnoreAlgorithm();
        SnoreAlgorithmHistorical h = new SnoreAlgorithmHistorical();
        // groups of two: 100, 20, and the last record alone counted as 100; the one inner group is
        // quiet, so there is no loud line and both loud ends are awake
        a.handleData(records(50, 50, 10, 10, 50));
        h.handleData(records(50, 50, 10, 10, 50));
        assertArrayEquals(new int[] {2, 0, 2}, a.getSnoreBarChar());
        assertArrayEquals(new int[] {2, 0, 2}, h.getSnoreBarChar());
        // 40, 20, 100, 50: the last group is whole, not scaled up, and light
        h.handleData(records(20, 20, 10, 10, 50, 50, 25, 25));
        assertArrayEquals(new int[] {1, 0, 2, 1}, h.getSnoreBarChar());
    }

    @Test
    public void noonAndAfternoonTimesReadBackAtTheirHour() {
        TimeUtil t = new TimeUtil();
        for (int hour : new int[] {12, 15}) {
            long time = new GregorianCalendar(2026, 1, 12, hour, 4, 30).getTimeInMillis();
            // Noon and afternoon hours must come back unchanged through the text form, seconds
            // included.
            assertEquals(time, t.getMs(t.getTimeStr(time)));
        }
    }
}
