/*
 * Robolectric tests of the device screen: binding a pillow found by a scan, unbinding the bound
 * one, leaving before the delayed scanner bind, and the firmware-update button. Before each test
 * Pillow.setUp gives the application and a logged-in session gives the member. tearDown destroys
 * any scanner service the test created before calling Pillow.tearDown. openScanning must build the
 * service before the screen so the screen's later bind reaches it, and the bind checks compare the
 * screen with what SnorekillerWS and MySharedPreferencesUtil hold.
 */
package com.garberia.snorekiller.me;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.TestApp;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.util.ble.Pillow;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.service.BluetoothLeService2;

import example.ws.SnorekillerWS;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {
    @Rule
    public WebServiceRule ws = new WebServiceRule();
    private Application app;
    /**
     * Id of the logged-in member, used to read and preset the bound MAC on the web service.
     */
    private int member;
    /**
     * Set only by openScanning, so it stays null in tests that never scan.
     */
    private ServiceController<BluetoothLeService2> scanner;
    private MyDeviceActivity screen;

    @Before
    public void setUp() {
        app = Pillow.setUp();
        member = LoggedIn.session();
    }

    @After
    public void tearDown() {
        // JUnit builds a new test object per test, so a null here means this test started no
        // scanner.
        if (scanner != null) {
            scanner.destroy();
        }
        Pillow.tearDown();
    }

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    /** The screen binds BluetoothLeService2 2 s after opening; the test creates it (it scans) as the system. */
    private void openScanning() {
        // create() runs the service's onCreate without any bind from the screen.
        scanner = Robolectric.buildService(BluetoothLeService2.class).create();
        // Hands the service's binder to Robolectric, so the screen's bindService on this component
        // connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService2.class), scanner.get().onBind(new Intent()));
        screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        Pillow.idle(2000); // (the spinner's frames may have run the clock there already)
    }

    @Test
    public void scannedPillowIsBound() throws Exception {
        Pillow pillow = new Pillow("HP_PILLOW", "AA:BB:CC:DD:EE:FF");
        openScanning();
        // Before any advertisement nothing is bound, so the bonded MAC view is hidden.
        assertEquals(View.INVISIBLE, text(R.id.ble_bonded_mac).getVisibility());
        pillow.advertise();
        Pillow.idle(0);
        ListView list = (ListView) screen.findViewById(R.id.device_list);
        // Exactly one row: the pillow that just advertised.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AA:BB:CC:DD:EE:FF", ((TextView) row.findViewById(R.id.device_address)).getText().toString());
        // The bind is started from the row's binding view, not from the row itself.
        row.findViewById(R.id.binding).performClick();
        // Binding finishes asynchronously, so wait for the label; the MAC is shown without colons,
        // "AA:BB:CC:DD:EE:FF" becoming "AABBCCDDEEFF".
        TestApp.until(() -> "AABBCCDDEEFF".equals(text(R.id.ble_bonded_mac).getText().toString()));
        // The same colon-free MAC is stored on the server for this member and in the local
        // preferences.
        assertEquals("AABBCCDDEEFF", SnorekillerWS.boundMac(member));
        assertEquals("AABBCCDDEEFF", MySharedPreferencesUtil.getDeviceMac(app));
        assertEquals(View.VISIBLE, text(R.id.ble_bonded_mac).getVisibility());
        // Once bound, the scanned pillow leaves the list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tappingTheBoundPillowUnbindsIt() throws Exception {
        // The bound state is preset on both the server and the device before the screen opens.
        SnorekillerWS.bindDevice(member, "AABBCCDDEEFF");
        MySharedPreferencesUtil.setDeviceMac(app, "AABBCCDDEEFF");
        openScanning();
        assertEquals("AABBCCDDEEFF", text(R.id.ble_bonded_mac).getText().toString());
        assertEquals("SNORE", text(R.id.ble_bonded_name).getText().toString());
        // Tapping the bonded entry is what unbinds it.
        text(R.id.ble_bonded).performClick();
        TestApp.until(() -> text(R.id.ble_bonded_mac).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, text(R.id.ble_bonded_mac).getVisibility());
        // Unbinding leaves an empty string on the server but no value at all in the preferences.
        assertEquals("", SnorekillerWS.boundMac(member));
        assertNull(MySharedPreferencesUtil.getDeviceMac(app));
    }

    @Test
    public void leavingWithinTwoSecondsStartsNoScanner() {
        // The whole lifecycle runs at once, so the screen is gone before its 2 s delay passes.
        Robolectric.buildActivity(MyDeviceActivity.class).create().start().resume().pause().stop().destroy();
        // Moving the clock past the 2 s shows whether a bind scheduled on opening still runs.
        Pillow.idle(2000);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void updateButtonOpensTheFirmwareScreen() {
        openScanning();
        // The update button starts the firmware screen and finishes this one.
        screen.findViewById(R.id.me_btn_update).performClick();
        assertEquals(FirmWareUpdataActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
