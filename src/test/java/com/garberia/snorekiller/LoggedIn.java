package com.garberia.snorekiller;

import android.app.Application;

import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;

import example.ws.SnorekillerWS;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** A member logged in as the login screen leaves it, and waits for the app's background calls. */
public final class LoggedIn {

    /**
     * Stores what a login stores for this stand-in member: session prefs, then GetMemberInfo (name,
     * avatar, FamilyInfo row). The photo cache starts empty, as on a fresh device.
     */
    public static void login(int memberId) {
        File[] cached = MyBitmapUtil.PHOTO_DIR.listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        MySharedPreferencesUtil.setMemberId(app, memberId);
        MySharedPreferencesUtil.setCilenKey(app, SnorekillerWS.clientKey(memberId));
        SnorekillerJsonUtil.GetMemberInfo(null, app, memberId, SnorekillerWS.clientKey(memberId));
    }

    /** Runs the main looper until cond holds, for at most 10 s. */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static Set<Thread> threads() {
        return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
    }

    /** Waits until the app's threads (MyThread's "Thread-N") started after `before` have ended, then runs what they posted. */
    public static void settle(final Set<Thread> before) throws InterruptedException {
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().matches("Thread-\\d+")));
        ShadowLooper.idleMainLooper();
    }
}
