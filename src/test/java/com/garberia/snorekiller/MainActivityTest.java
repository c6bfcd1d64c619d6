/*
 * Drives MainActivity under Robolectric against the local web service, covering the tab bar and
 * pager, the version check that runs when the screen starts, and the back key. WebServiceRule
 * resets the app and starts the service, then setUp logs in a fresh member. start() builds the
 * activity and waits for the threads it started, so any update dialog is already shown when a test
 * looks.
 */
package com.garberia.snorekiller;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.garberia.snorekiller.monitoring.MonitorFragment;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

import example.ws.SnorekillerWS;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LoggedIn.login(SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper"));
    }

    @After
    public void tearDown() {
        // MonitorFragment.isMonitor is a static that outlives the test, so it is cleared for the
        // next one.
        MonitorFragment.isMonitor = false;
    }

    /** Starts the main screen and lets its update check finish. */
    private MainActivity start() throws InterruptedException {
        // Snapshots the live threads first, so settle waits only for threads the activity starts.
        Set<Thread> before = LoggedIn.threads();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoggedIn.settle(before);
        return main;
    }

    @Test
    public void tabsSwitchThePagerAndTheSelectedTab() throws Exception {
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.my_pager);
        int[] tabs = {R.id.snore_main_monitor, R.id.snore_main_report, R.id.snore_main_mine};
        // Clicks in the order 2, 1, 0 so each click moves the pager away from its current page;
        // after each click, only the clicked tab is selected.
        for (int tab : new int[]{2, 1, 0}) {
            main.findViewById(tabs[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, main.findViewById(tabs[i]).isSelected());
            }
        }
    }

    @Test
    public void newerVersionOffersTheApk() throws Exception {
        // A server versionCode of 2 is newer than the installed build, so the start shows the
        // update dialog.
        SnorekillerWS.versionCode = 2;
        SnorekillerWS.versionName = "2.0";
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((android.widget.TextView) dialog.findViewById(R.id.dialog_last_version_name)).getText().toString());
        dialog.findViewById(R.id.dialog_updata_version).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SnorekillerWS.apkUrl, view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ignoredOrEqualVersionShowsNoDialog() throws Exception {
        // Ignoring stores the offered code 2 in prefs. The second start sees the server still at 2
        // and the third sees 1, and neither shows a dialog, so only the first dialog was ever
        // shown.
        SnorekillerWS.versionCode = 2;
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_overlook_version).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, MySharedPreferencesUtil.getOverlook(app));
        // the next start skips the ignored version; an equal version shows nothing either
        start();
        SnorekillerWS.versionCode = 1;
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** A press and release of the back key at time at. */
    private static void back(MainActivity main, long at) {
        main.dispatchKeyEvent(new KeyEvent(at, at, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        main.dispatchKeyEvent(new KeyEvent(at, at + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    @Test
    public void secondBackWithinTwoSecondsEndsTheProcess() throws Exception {
        MainActivity main = start();
        // Presses come at t, t+2500 and t+4000. The first two are 2.5 s apart, outside the
        // two-second window, so each only toasts; the third comes 1.5 s after the second and kills
        // the process.
        long t = SystemClock.uptimeMillis();
        back(main, t);
        back(main, t + 2500);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.snore_main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(main.isFinishing());
        back(main, t + 4000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backWhileMonitoringAsksFirst() throws Exception {
        MainActivity main = start();
        // Set after start, so back now asks in a dialog instead of toasting.
        MonitorFragment.isMonitor = true;
        back(main, SystemClock.uptimeMillis());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.snore_main_moniting_exit),
                ((android.widget.TextView) dialog.findViewById(R.id.my_dialog_title)).getText().toString());
        // Negative keeps the app running; a second back asks again, and positive kills the
        // process.
        dialog.findViewById(R.id.my_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(main, SystemClock.uptimeMillis());
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
