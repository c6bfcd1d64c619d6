/*
 * Builds a BLE peripheral out of Robolectric's Bluetooth shadows for tests of BluetoothLeService.
 * The static setUp has to run before a Pillow is made: it swaps the UUID statics, declares BLE
 * support, grants the scan, connect and location permissions and enables the default adapter. A
 * Pillow instance then makes its device answer connectGatt through an interceptor that captures
 * the gatt. advertise feeds it to the app's scan, and notify pushes frames through the captured
 * gatt's callback. Afterwards tearDown restores the saved UUIDs and resets the service's statics.
 */
package com.garberia.snorekiller.util.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.garberia.snorekiller.util.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in pillow for tests: Robolectric's Bluetooth shadows acting as a BLE pillow with
 * service FBB0, write characteristic FBB2 and notify characteristic FBB5 (with its CCCD).
 * {@link #setUp()} points SampleGattAttributes' blank UUIDs at it, {@link #tearDown()} puts
 * them and the BLE statics back.
 */
public class Pillow {
    static final String SERVICE = "0000fbb0-0000-1000-8000-00805f9b34fb";
    static final String WRITE = "0000fbb2-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY = "0000fbb5-0000-1000-8000-00805f9b34fb";
    static final String CCCD = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Holds the four UUIDs in the order tearDown restores them; calling tearDown without a prior
     * setUp fails on a null array.
     */
    private static String[] saved;

    public final BluetoothDevice device;
    public final BluetoothGattCharacteristic fbb5;
    /** What the app wrote on FBB2, in order. */
    public final List<byte[]> writes = new ArrayList<byte[]>();
    /**
     * Set only when the app calls connectGatt on this device; notify before that would pass a null
     * gatt to shadowOf.
     */
    public BluetoothGatt gatt;

    public static Application setUp() {
        // Captured before the overwrite below, so tearDown can put the previous values back.
        saved = new String[]{SampleGattAttributes.SeviceIDfbb0, SampleGattAttributes.IDfbb2,
                SampleGattAttributes.IDfbb5, SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG};
        SampleGattAttributes.SeviceIDfbb0 = SERVICE;
        SampleGattAttributes.IDfbb2 = WRITE;
        SampleGattAttributes.IDfbb5 = NOTIFY;
        SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG = CCCD;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return app;
    }

    public static void tearDown() {
        SampleGattAttributes.SeviceIDfbb0 = saved[0];
        SampleGattAttributes.IDfbb2 = saved[1];
        SampleGattAttributes.IDfbb5 = saved[2];
        SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG = saved[3];
        // Resets the service's static connection state, so the next test does not start with this
        // test's device name or address.
        BluetoothLeService.BTState = 1;
        BluetoothLeService.name = null;
        BluetoothLeService.mBluetoothDeviceAddress = null;
    }

    public Pillow(String name, String mac) {
        final BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic fbb2 = new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // Only values the app passes through setValue(byte[]) on FBB2 are recorded, each
                // as the array it passed.
                writes.add(value);
                return super.setValue(value);
            }
        };
        fbb5 = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // The CCCD is where the app writes to enable notifications; notificationsOn reads its
        // value back.
        fbb5.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CCCD),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(fbb2);
        service.addCharacteristic(fbb5);
        // getRemoteDevice throws IllegalArgumentException unless mac is a valid colon-separated
        // address.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            final ShadowBluetoothGatt sg = shadowOf(g);
            sg.addDiscoverableService(service);
            // Without this the shadow refuses setCharacteristicNotification on FBB5.
            sg.allowCharacteristicNotification(fbb5);
            // answered later, as a pillow does: connectGatt returns first
            new Handler(Looper.getMainLooper()).post(() -> sg.notifyConnection(mac));
        });
    }

    /** One scan result of this pillow, given to the app's running LE scan. */
    public void advertise() {
        // getSingleLeScanCallback expects exactly one registered LE scan callback; the result is
        // reported at RSSI -50 with an empty scan record.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback()
                .onLeScan(device, -50, new byte[0]);
    }

    public boolean notificationsOn() {
        byte[] v = fbb5.getDescriptor(UUID.fromString(CCCD)).getValue();
        // A null value means the app never wrote the descriptor. Only the first byte is compared,
        // so a write of ENABLE_NOTIFICATION_VALUE, whose first byte is 0x01, counts as on.
        return v != null && v[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0];
    }

    /** The pillow notifies these bytes on FBB5. */
    public void notify(int... frame) {
        byte[] b = new byte[frame.length];
        for (int i = 0; i < b.length; i++) {
            // Frames are given as ints so that values like 0xAA need no casts; the cast keeps the
            // low eight bits, so 0xAA becomes (byte) -86.
            b[i] = (byte) frame[i];
        }
        fbb5.setValue(b);
        // The callback runs synchronously on the calling thread, so the app has handled the frame
        // when notify returns.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, fbb5, b);
    }

    /**
     * Acts as the system for the app's BluetoothLeService: binding hands out a created service;
     * call {@link ServiceController#startCommand} when the app has started it.
     */
    public static ServiceController<BluetoothLeService> bleService() {
        // The service is created first so that onBind returns the binder of this running instance,
        // which bindService then hands out.
        ServiceController<BluetoothLeService> c = Robolectric.buildService(BluetoothLeService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class),
                c.get().onBind(new Intent()));
        return c;
    }

    public static void idle(long ms) {
        // Runs main-looper tasks that come due within ms, such as the connection callback the
        // interceptor posted.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
