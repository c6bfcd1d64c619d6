package com.garberia.snorekiller;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.garberia.snorekiller.monitoring.MonitorFragment;
import com.garberia.snorekiller.util.dbhelper.DBHelper4Sleep;
import com.garberia.snorekiller.util.dbhelper.DBHelperUtil;
import com.garberia.snorekiller.util.file.CreateFiles;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;
import com.garberia.snorekiller.util.photo.SettingUtil;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * The app's static state between tests, and waiting for its background work. All tests share one
 * sandbox, so the app's singletons and statics outlive a test: the database helpers keep the first
 * test's files, SettingUtil.TEXT_DIR and MyBitmapUtil.PHOTO_DIR stay at the first test's storage.
 */
public final class TestApp {

    /**
     * A fresh device for this test: new sleep and family databases, no traces, clips or cached
     * photos, the first tab, no monitoring, and the instrumented monitoring classes (see
     * robolectric.properties) reading the epoch from Robolectric's clock, like a phone's.
     */
    public static void reset() throws Exception {
        // The singletons are closed and set to null, so the next test does not reuse the first
        // test's open database.
        close(field(DBHelper4Sleep.class, "dbHelper"));
        close(field(DBHelperUtil.class, "dbHelper"));
        // DBHelperUtil also holds a database apart from its helper. It is closed only if still
        // open, then cleared.
        if (DBHelperUtil.getDb() != null && DBHelperUtil.getDb().isOpen()) {
            DBHelperUtil.getDb().close();
        }
        DBHelperUtil.setDb(null);
        // These directories stay fixed at the first test's storage, so their contents are deleted
        // instead.
        CreateFiles.deleteAllFiles(new File(SettingUtil.TEXT_DIR));
        CreateFiles.deleteAllFiles(MyBitmapUtil.PHOTO_DIR);
        MainActivity.Position = 0;
        MonitorFragment.isMonitor = false;
        // Aligns Robolectric's wall clock with the host's, the epoch the instrumented monitoring
        // classes read.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void close(Field singleton) throws Exception {
        // The field is null if the app never created that helper in this run.
        if (singleton.get(null) != null) {
            ((SQLiteOpenHelper) singleton.get(null)).close();
        }
        singleton.set(null, null);
    }

    /**
     * Runs the main looper until cond holds, letting background threads work (fails after ~10 s),
     * then once more for what they posted meanwhile.
     */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        // A step of 0 leaves the looper clock where it is, so only real time passes for the
        // background threads.
        until(0, cond);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, moving its clock on by stepMs a round, until cond holds (~10 s at most). */
    public static void until(long stepMs, BooleanSupplier cond) throws InterruptedException {
        // The deadline uses the host clock, because the looper's clock moves only by stepMs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background threads real time to run between looper rounds.
            Thread.sleep(20);
        }
    }
}
