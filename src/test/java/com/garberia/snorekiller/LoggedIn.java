package com.garberia.snorekiller;

import android.app.Application;

import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;

import example.ws.SnorekillerWS;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** A member logged in as the login screen leaves it, and waits for the app's background calls. */
public final class LoggedIn {

    /**
     * Stores what a login stores for this stand-in member: session prefs, then GetMemberInfo (name,
     * avatar, FamilyInfo row).
     */
    public static void login(int memberId) {
        // The client key passed to GetMemberInfo is the same one session stores in the prefs.
        session(memberId);
        SnorekillerJsonUtil.GetMemberInfo(null, RuntimeEnvironment.getApplication(), memberId,
                SnorekillerWS.clientKey(memberId));
    }

    /** A new stand-in member with the session prefs a login stores (no profile fetched); its id. */
    public static int session() {
        return session(SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper"));
    }

    private static int session(int memberId) {
        Application app = RuntimeEnvironment.getApplication();
        MySharedPreferencesUtil.setMemberId(app, memberId);
        MySharedPreferencesUtil.setCilenKey(app, SnorekillerWS.clientKey(memberId));
        return memberId;
    }

    public static Set<Thread> threads() {
        // A snapshot of the live threads; settle treats only threads missing from it as the app's
        // new work.
        return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
    }

    /** Waits until the app's threads (MyThread's "Thread-N") started after `before` have ended, then runs what they posted. */
    public static void settle(final Set<Thread> before) throws InterruptedException {
        // Only names that are exactly "Thread-N" count, so the runner's own threads and pool
        // threads never hold up the wait.
        BooleanSupplier ended = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().matches("Thread-\\d+"));
        // what an ended thread posted runs in until's last idle, and may start the next thread
        do {
            // until idles the looper once more after ended holds. If that idle starts another
            // thread, ended is false again and the loop waits for that thread too.
            TestApp.until(ended);
        } while (!ended.getAsBoolean());
    }
}
