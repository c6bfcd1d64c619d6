/*
 * Drives the Monitor tab with a simulated pillow and checks what reaches it. Each test logs in and
 * prepares the Bluetooth service in setUp, then opens the main screen, lets the delayed service
 * start happen and has the pillow advertise. It checks the search, the chooser, the vibration
 * writes, the auto device's report sync, and the release of the service when the app closes. The
 * tear-down switches pillow mode off before destroying the service, but only when a Monitor view
 * is still open.
 */
package com.garberia.snorekiller.monitoring;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.TestApp;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.report.ReportFragmentTest;
import com.garberia.snorekiller.util.ble.Pillow;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.handler.MyHandlerUtil;
import com.garberia.snorekiller.util.omeview.ColorArcProgressBar;
import com.garberia.snorekiller.util.service.BluetoothLeService;

import example.ws.SnorekillerWS;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorPillowTest {
    @Rule
    public WebServiceRule ws = new WebServiceRule();
    private Application app;
    /**
     * The logged-in member's id, used to read back what the web service stub received.
     */
    private int member;
    /**
     * Controller of the Bluetooth service prepared in setUp, which serviceStarts drives as the
     * system would.
     */
    private ServiceController<BluetoothLeService> service;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private MonitorFragment fragment;
    /**
     * The Monitor fragment's view, or null after closeApp, which tells tearDown that there is no
     * pillow mode left to switch off.
     */
    private View monitor;

    @Before
    public void setUp() {
        // Pillow.setUp hands back the application that every shadowOf(app) lookup in this class
        // uses.
        app = Pillow.setUp();
        member = LoggedIn.session();
        service = Pillow.bleService();
    }

    @After
    public void tearDown() {
        BluetoothLeService.name = null; // a poll still queued finds no pillow
        // Runs the main-looper tasks still pending, so the tear-down clicks below do not race a
        // queued callback.
        ShadowLooper.idleMainLooper();
        if (monitor != null) {
            // pillow mode off through the chooser's first row: the 1 s poll stops
            monitor.findViewById(R.id.title_tv).performClick();
            shadowOf(app).getLatestListPopupWindow().performItemClick(0);
            fragment.stopRecordNew();
        }
        service.destroy();
        Pillow.tearDown();
    }

    private void openMonitor() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        fragment = (MonitorFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.my_pager))
                .getAdapter()).getItem(0);
        monitor = fragment.getView();
    }

    /** The app binds and starts BluetoothLeService 2 s after asking; the test starts it as the system. */
    private void serviceStarts() {
        // Idling exactly the 2 s delay is what makes the start request appear, so the next lookup
        // finds it.
        Pillow.idle(2000);
        Intent started = shadowOf(app).getNextStartedService();
        // Fails early if the screen asked for any service other than BluetoothLeService.
        assertEquals(BluetoothLeService.class.getName(), started.getComponent().getClassName());
        // Delivers the screen's own intent to the service, with flags 0 and start id 1, as the
        // system would.
        service.withIntent(started).startCommand(0, 1);
    }

    /** The bound pillow: the screen searches by itself and connects when the pillow is seen. */
    private Pillow boundPillowConnects(String name) {
        Pillow pillow = new Pillow(name, "11:22:33:44:55:66");
        // The stored MAC is the pillow's address without colons, so this pillow is the bound one
        // and the screen connects to it without the chooser.
        MySharedPreferencesUtil.setDeviceMac(app, "112233445566");
        openMonitor();
        serviceStarts();
        pillow.advertise();
        // Idle(0) runs only what is due now, so the connection must follow the advertisement with
        // no delay.
        Pillow.idle(0);
        assertTrue(shadowOf(pillow.gatt).isConnected());
        assertEquals(2, BluetoothLeService.BTState);
        assertTrue(pillow.notificationsOn());
        return pillow;
    }

    private void pickWheel(int id, int position) {
        monitor.findViewById(id).performClick();
        // The click opens the wheel dialog, and the newest dialog is that wheel.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(position);
        wheel.findViewById(R.id.wheel_confirm).performClick();
    }

    @Test
    public void switchIconFindsAPillowThatIsPickedInTheChooser() {
        Pillow pillow = new Pillow("HP_PILLOW", "11:22:33:44:55:66");
        openMonitor();
        monitor.findViewById(R.id.monitor_shack_switch_ib).performClick();
        serviceStarts();
        pillow.advertise();
        // Ten seconds is the whole search, as searchEndsAfterTenSecondsWithoutAPillow pins down.
        Pillow.idle(10000);
        // the search ends: the chooser title shows, the pillow is its second row
        TextView title = (TextView) monitor.findViewById(R.id.title_tv);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.INVISIBLE, monitor.findViewById(R.id.avi).getVisibility());
        title.performClick();
        // Row 0 is the entry that switches pillow mode off, so the found pillow is row 1.
        shadowOf(app).getLatestListPopupWindow().performItemClick(1);
        Pillow.idle(0);
        assertEquals("HP_PILLOW", title.getText().toString());
        assertTrue(shadowOf(pillow.gatt).isConnected());
        assertTrue(pillow.notificationsOn());
    }

    @Test
    public void searchEndsAfterTenSecondsWithoutAPillow() {
        openMonitor();
        monitor.findViewById(R.id.monitor_shack_switch_ib).performClick();
        serviceStarts();
        // Nine seconds in, the spinner still shows and start stays disabled; one more second ends
        // the search exactly at 10 s.
        Pillow.idle(9000);
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.avi).getVisibility());
        assertFalse(monitor.findViewById(R.id.monitor_start_btn).isEnabled());
        Pillow.idle(1000);
        assertEquals(View.INVISIBLE, monitor.findViewById(R.id.avi).getVisibility());
        assertTrue(monitor.findViewById(R.id.monitor_start_btn).isEnabled());
        assertEquals(app.getString(R.string.monitor_un_connect_device),
                ((TextView) monitor.findViewById(R.id.title_tv)).getText().toString());
    }

    /** The app is closed: its Monitor tab goes, and with it the 1 s poll and the bound service. */
    private void closeApp() {
        mainController.pause().stop().destroy();
        monitor = null;
    }

    @Test
    public void closingTheAppReleasesThePillowService() throws Exception {
        MySharedPreferencesUtil.setDeviceMac(app, "112233445566");
        openMonitor();
        serviceStarts();
        // After the start, exactly one connection is bound.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        closeApp();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Reads the fragment's private timer by reflection; null means the 1 s poll was cancelled.
        assertNull(ReportFragmentTest.field(fragment, "timer"));
        // opened and closed again within the 2 s before the bind: nothing is bound later
        openMonitor();
        closeApp();
        // Idling past the 2 s delay proves that the delayed bind of the closed screen never
        // happened.
        Pillow.idle(2000);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void connectedPillowRecordsAndVibratesOnSnoring() throws Exception {
        Pillow pillow = boundPillowConnects("HP_PILLOW");
        // The assert after the wait fails the test if the wait ended without monitoring having
        // begun.
        TestApp.until(() -> MonitorFragment.isMonitor);
        assertTrue(MonitorFragment.isMonitor);
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.moniter_set_snore_stop_lv_ll).getVisibility());
        // ClacSnore reports snoring at anti-snore level 1: one pulse, off again after 1 s
        int writes = pillow.writes.size();
        MyHandlerUtil.sendMsg(22, MyHandlerUtil.newInstance().getCalcHandler(), 1);
        Pillow.idle(0);
        assertEquals(writes + 1, pillow.writes.size());
        Pillow.idle(1000);
        assertEquals(writes + 2, pillow.writes.size());
        // the level wheel pulses at the picked level (3: off again after 2 s)
        pickWheel(R.id.moniter_set_snore_stop_lv_ll, 2);
        assertEquals(writes + 3, pillow.writes.size());
        Pillow.idle(2000);
        assertEquals(writes + 4, pillow.writes.size());
        // vibration switch off: snoring leaves the pillow still
        writes = pillow.writes.size();
        MySharedPreferencesUtil.setSwitch(app, false);
        MyHandlerUtil.sendMsg(22, MyHandlerUtil.newInstance().getCalcHandler(), 1);
        // A whole second covers the 1 s pulse of level 1, so no write of it can be missed.
        Pillow.idle(1000);
        assertEquals(writes, pillow.writes.size());
    }

    @Test
    public void autoDeviceSyncsItsReportsIntoTheReport() throws Exception {
        Pillow pillow = boundPillowConnects("SNORE");
        TextView start = (TextView) monitor.findViewById(R.id.monitor_start_btn);
        // The start button turns into the sync label once the screen has recognised the SNORE
        // pillow as an auto device.
        TestApp.until(() -> start.getText().toString().equals(app.getString(R.string.monitor_sync)));
        // the settings wheels of this mode
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.moniter_set_snore_stop_count_ll).getVisibility());
        pickWheel(R.id.moniter_set_snore_stop_count_ll, 4);
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 9, 1, 5, 3, 0x0D, 0x0A}, last(pillow.writes));
        int writes = pillow.writes.size();
        pickWheel(R.id.moniter_auto_snore_stop_lv_ll, 5);
        assertEquals(writes + 1, pillow.writes.size());

        // The current time in seconds, the unit the pillow's time frame carries.
        long now = System.currentTimeMillis() / 1000;
        start.performClick();
        byte[] time = last(pillow.writes);
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 6}, java.util.Arrays.copyOf(time, 3));
        // Reassembles bytes 3 to 6 as a big-endian unsigned count of seconds: for example, bytes
        // 0, 0, 1, 2 give 1 × 256 + 2 = 258.
        long sent = ((time[3] & 0xffL) << 24) | ((time[4] & 0xff) << 16) | ((time[5] & 0xff) << 8) | (time[6] & 0xff);
        // Allows up to 5 s either way between the sent time and this test's clock.
        assertTrue(sent - now < 5 && now - sent < 5);
        // Half a second later the screen writes a further frame, which must be the newest write.
        Pillow.idle(500);
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 7, 0, 100, 0, (byte) 200, 0x0D, 0x0A}, last(pillow.writes));

        // the pillow answers: start time and count, then 12 ten-minute records (snore, stop, move)
        long night = now - 86400;
        // The night's start is sent in four bytes, highest first, by shifting 24, 16, 8 and 0
        // bits.
        pillow.notify(0x55, 0xAA, (int) (night >> 24), (int) (night >> 16), (int) (night >> 8), (int) night, 0, 12, 0x0D, 0x0A);
        pillow.notify(0x55, 0xAA, 6, 1, 2, 0, 0, 1, 8, 2, 3, 1, 0, 1, 0, 0, 2, 2, 1, 1);
        pillow.notify(0x55, 0xAA, 3, 0, 1, 9, 3, 2, 0, 0, 1, 1, 0, 1, 4, 1, 1, 5, 0, 2);
        // Waits for the uploaded night; the asserts below read the first sleep of this member.
        TestApp.until(() -> SnorekillerWS.sleeps(member).size() == 1);
        // records 0..10 become one night with 11 details (the last record only closes it)
        JSONObject sleep = SnorekillerWS.sleeps(member).get(0);
        // Both values come from the app's own date helpers, so the test pins the mapping from the
        // night's seconds and not a text format.
        assertEquals(MyDateUtil.getSleepId(night), sleep.getString("sleep_id"));
        assertEquals(MyDateUtil.secondsTOString(night), sleep.getString("start_date"));
        assertEquals(34, sleep.getIntValue("snore_count"));
        assertEquals(3 * 120, sleep.getIntValue("snore_duration"));
        // The details are read back from the phone's own database by the night's id.
        List<Medix_Pub_Sync_SleepDetail> details = new MendaleSleepIfcImpl(app)
                .findAllSleepDetaiBySleepId(sleep.getString("sleep_id"));
        assertEquals(11, details.size());
        // Record 2 is the third detail, holding 8 snores over 120 s.
        assertEquals(8, details.get(2).getSnoreCount());
        assertEquals(120, details.get(2).getSnoreDuration());
        // the details reach the web service with their night, though the start's Sync ran before
        assertEquals(11, SnorekillerWS.details(member).size());

        main.findViewById(R.id.snore_main_report).performClick();
        // Lets the tab switch run before the report fragment's view is read.
        Pillow.idle(0);
        View report = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.my_pager)).getAdapter())
                .getItem(1).getView();
        assertEquals("34", ((TextView) report.findViewById(R.id.report_sonre_count)).getText().toString());
        // the arc is this night's: 110 minutes, the 8 snores of record 2 at its end, 30 minutes in
        ColorArcProgressBar arc = (ColorArcProgressBar) report.findViewById(R.id.main_weight_ProgressBar);
        // Eleven ten-minute details make 11 × 10 = 110 minutes of arc.
        assertEquals((Object) 110f, ReportFragmentTest.field(arc, "maxValues"));
        // Record 2 ends at (2 + 1) × 10 = 30 minutes, where its snores are marked.
        assertTrue(ReportFragmentTest.<List<Float>>field(arc, "snoreMinutes").contains(30f));
    }

    /**
     * Newest write of the pillow; an empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    private static byte[] last(List<byte[]> writes) {
        return writes.get(writes.size() - 1);
    }
}
