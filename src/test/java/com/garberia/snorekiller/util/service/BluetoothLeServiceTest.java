/*
 * Drives BluetoothLeService under Robolectric against the Pillow fake. Each test pushes raw
 * notification frames, connection events or a write through the fake's GATT, runs the main looper,
 * and checks the Message objects the service posted to a recording handler. Setup creates and
 * initializes the service, attaches the recorder, binds the service to one pillow, then drains the
 * looper and clears the record. Because of that, every test sees only the messages its own steps
 * cause, and Pillow's static setUp and tearDown bracket each test.
 */
package com.garberia.snorekiller.util.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garberia.snorekiller.TestApp;
import com.garberia.snorekiller.util.ble.Config;
import com.garberia.snorekiller.util.ble.Data2mDTO;
import com.garberia.snorekiller.util.ble.Pillow;
import com.garberia.snorekiller.util.ble.ReportDto;
import com.garberia.snorekiller.util.ble.SampleGattAttributes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How BluetoothLeService reads the pillow's frames on FBB5 and FBB3 (and the echo of a write on
 * FBB2), and scans again after a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    private ServiceController<BluetoothLeService> controller;
    private Pillow pillow;
    /**
     * Holds copies made with Message.obtain(msg), because the looper recycles the delivered
     * Message once handleMessage returns and its fields would otherwise be reused.
     */
    private final List<Message> got = new ArrayList<Message>();
    /** Records what reaches it in got. */
    private Handler dev;

    @Before
    public void connect() {
        Pillow.setUp();
        pillow = new Pillow("SNORE", "AA:BB:CC:DD:EE:FF");
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, so initialize is
        // called on a started service.
        controller = Robolectric.buildService(BluetoothLeService.class).create().startCommand(0, 1);
        controller.get().initialize();
        // The recorder is stored in dev in the same expression, so a test can also hand it to the
        // application as its main handler.
        controller.get().setHandlerDev(dev = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        controller.get().setBLEService(pillow.device);
        // Runs whatever the connection posted, then drops those messages so the assertions count
        // only what each test triggers.
        Pillow.idle(0);
        got.clear();
    }

    @After
    public void tearDown() {
        controller.destroy();
        Pillow.tearDown();
    }

    /**
     * Lists the what codes in arrival order, so a whole sequence is compared in one assertEquals.
     */
    private List<Integer> whats() {
        List<Integer> w = new ArrayList<Integer>();
        for (Message m : got) {
            w.add(m.what);
        }
        return w;
    }

    @Test
    public void shortFramesAreToldApartByLengthAndTag() {
        // Read big-endian, bytes 2 to 5 (0,0,1,0) give 0x100 = 256 and bytes 6 and 7 give 0x012C =
        // 300.
        pillow.notify(0x55, 0xAA, 0, 0, 1, 0, 0x01, 0x2C, 0x0D, 0x0A); // 10: start 256, 300 records
        // Bytes 3 to 6 (0,0,2,0) give 0x200 = 512.
        pillow.notify(0x55, 0xAA, 0x86, 0, 0, 2, 0, 0x0D, 0x0A);       // 9, 0x86: device time 512
        pillow.notify(0x55, 0xAA, 0x0A, 0x01, 4, 3, 0, 0x0D, 0x0A);    // 9, 0A 01: status
        pillow.notify(0x55, 0xAA, 0x0B, 0, 5, 0, 0x0D, 0x0A);          // 8, framed: snore count
        pillow.notify(0x55, 0xAA, 0x0B, 0, 5, 0, 0x0D, 0x0B);          // 8, not framed: nothing
        pillow.notify(0x55, 0xAA, 0x0A, 0x02, 4, 3, 0, 0x0D, 0x0A);    // 9, other tag: nothing
        // a written 9-byte frame comes back on FBB2 with its time
        SampleGattAttributes.sendTime(controller.get(), 1000L * 0x6A010203);
        Pillow.idle(0);
        // The unframed frame and the other-tag frame add nothing, so five inputs yield exactly
        // five messages in this order.
        assertEquals(Arrays.asList(14, 17, 18, 24, 101), whats());
        assertEquals(256L, got.get(0).obj);
        assertEquals(300, got.get(0).arg1);
        assertEquals(512L, got.get(1).obj);
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0x0A, 0x01, 4, 3, 0, 0x0D, 0x0A}, (byte[]) got.get(2).obj);
        assertEquals(5, ((byte[]) got.get(3).obj)[4]);
        // The value passed to sendTime is 1000 times the value echoed back.
        assertEquals((long) 0x6A010203, got.get(4).obj);
    }

    @Test
    public void reportFramesMakeOneReportAfterAQuietSpell() throws Exception {
        // 0x03E8 = 1000 is the start time, and the last two bytes before 0D 0A announce 3 records.
        pillow.notify(0x55, 0xAA, 0, 0, 0x03, 0xE8, 0, 3, 0x0D, 0x0A); // start 1000
        // six 3-byte slots (snore, stop, move); 0xFF marks an empty slot
        pillow.notify(0x55, 0xAA, 3, 1, 2, 0xFF, 0, 0, 5, 0, 1, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0);
        pillow.notify(0x55, 0xAA, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);  // 19: dropped
        // 0,0,4 fills this frame's first slot, which becomes the third record after the two filled
        // slots of the first frame.
        pillow.notify(0x55, 0xAA, 0, 0, 4, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0);
        Pillow.idle(0);
        // Clearing after idle discards anything posted at once, so the awaited message is the one
        // sent after the quiet spell.
        got.clear();
        TestApp.until(() -> !got.isEmpty());
        assertEquals(Arrays.asList(25), whats());
        @SuppressWarnings("unchecked")
        List<ReportDto> reports = (List<ReportDto>) got.get(0).obj;
        assertEquals(1, reports.size());
        ReportDto r = reports.get(0);
        assertEquals(1000L, r.getStartTime());
        // time2m counts only filled slots across frames, so empty 0xFF slots and the dropped
        // 19-byte frame leave no gap in 1, 2, 3.
        int[][] records = {{1, 3, 1, 2}, {2, 5, 0, 1}, {3, 0, 0, 4}};
        assertEquals(records.length, r.getList().size());
        for (int i = 0; i < records.length; i++) {
            Data2mDTO d = r.getList().get(i);
            assertArrayEquals(records[i], new int[]{d.getTime2m(), d.getSnore(), d.getStop(), d.getMove()});
        }
        // Totals over the records are snore 3+5+0 = 8, stop 1+0+0 = 1 and move 2+1+4 = 7.
        assertEquals(8, r.getSnoreTimes());
        assertEquals(1, r.getStopTimes());
        assertEquals(7, r.getMoveTimes());
    }

    @Test
    public void eachBurstOfReportFramesKeepsItsOwnRecords() throws Exception {
        pillow.notify(0x55, 0xAA, 0, 0, 0x03, 0xE8, 0, 1, 0x0D, 0x0A); // start 1000, one record
        pillow.notify(0x55, 0xAA, 3, 1, 2, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0);
        Pillow.idle(0);
        got.clear();
        TestApp.until(() -> !got.isEmpty());
        pillow.notify(0x55, 0xAA, 0, 0, 0x07, 0xD0, 0, 1, 0x0D, 0x0A); // start 2000, one record
        pillow.notify(0x55, 0xAA, 5, 0, 1, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0, 0xFF, 0, 0);
        Pillow.idle(0);
        got.clear();
        TestApp.until(() -> !got.isEmpty());
        @SuppressWarnings("unchecked")
        List<ReportDto> reports = (List<ReportDto>) got.get(0).obj;
        // The list sent after the second quiet spell carries both bursts, the first before the
        // second, each with its own single record.
        assertEquals(2, reports.size());
        assertEquals(1, reports.get(0).getList().size());
        assertEquals(3, reports.get(0).getList().get(0).getSnore());
        assertEquals(1, reports.get(1).getList().size());
        assertEquals(5, reports.get(1).getList().get(0).getSnore());
    }

    @Test
    public void aScanStartedAfterADropRunsItsTenSeconds() {
        // the first scan began 5 s before the drop; the pillow was found and connected meanwhile
        Pillow.idle(5000);
        // Fires the drop straight through the fake GATT's registered callback, as if the link were
        // lost.
        shadowOf(pillow.gatt).getGattCallback().onConnectionStateChange(pillow.gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        // Five seconds remain of the first scan, yet nothing arrives here, so the drop started a
        // fresh scan.
        Pillow.idle(9000);
        assertTrue(got.isEmpty());
        Pillow.idle(1000);
        assertEquals(1, got.size());
    }

    @Test
    public void accelerationLowBytesCountFrom0To255() {
        String fbb3 = SampleGattAttributes.IDfbb3;
        // IDfbb3 is a static field, so it is swapped for this test and restored in finally for the
        // others.
        SampleGattAttributes.IDfbb3 = "0000fbb3-0000-1000-8000-00805f9b34fb";
        try {
            ((Config) RuntimeEnvironment.getApplication()).setMainHandler(dev);
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.IDfbb3),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            // x is 0x01 * 256 + 0x80 = 384; reading the low byte as signed would give 128, so
            // 384.0 shows it is taken as 0 to 255.
            byte[] frame = {0x55, (byte) 0xAA, (byte) 0x81, 0, 0x01, (byte) 0x80, 0, 0, 0, 0}; // x = 0x0180
            c.setValue(frame);
            shadowOf(pillow.gatt).getGattCallback().onCharacteristicChanged(pillow.gatt, c, frame);
            Pillow.idle(0);
            assertEquals(Arrays.asList(0), whats());
            assertEquals(384.0, got.get(0).obj);
        } finally {
            SampleGattAttributes.IDfbb3 = fbb3;
        }
    }

    @Test
    public void aWriteBeforeServiceDiscoveryIsDropped() {
        // A second pillow whose GATT is connected but has never had its services discovered.
        Pillow other = new Pillow("SNORE", "11:22:33:44:55:66");
        BluetoothGatt gatt = other.device.connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
        });
        SampleGattAttributes.vbLvControl6(BluetoothAdapter.getDefaultAdapter(), gatt, 1);
        assertTrue(other.writes.isEmpty());
    }
}
