/*
 * Runs one timed BLE scan per service instance: onCreate checks for the BLE feature, initialize
 * fetches the adapter, the callback is built, then scanLeDevice(true) starts scanning and
 * schedules a stop. Scan results are handed to the main-thread handler, and the mScanning flag
 * decides whether each one is still reported. The scan ends on whichever comes first: the timed
 * runnable, onUnbind or onDestroy, each of which reaches stopLeScan through scanLeDevice(false) or
 * the runnable.
 */
package com.garberia.snorekiller.util.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garberia.snorekiller.util.ble.SampleGattAttributes;
import com.garberia.snorekiller.util.handler.MyHandlerUtil;

/**
 * Scan-only sibling of BluetoothLeService for MyDeviceActivity: it scans for 10 s as soon as it
 * is created and posts every pillow it sees to the calc handler as message 10 (obj the
 * BluetoothDevice). It never connects.
 */
@SuppressLint("NewApi")
public class BluetoothLeService2 extends Service {
    private final static String TAG = BluetoothLeService2.class.getSimpleName();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    protected BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Read by the posted result runnables, so results still queued after the scan stops are
     * dropped instead of reported.
     */
    private boolean mScanning;//蓝牙是否正在搜索
    /**
     * Made when the service object is built, so its posts and delayed stop run on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private static final int BLE_FOUND_DEVICE = 10;
    private long SCAN_PERIOD = 10000;//10秒

    public class LocalBinder extends Binder {
        public BluetoothLeService2 getService() {
            return BluetoothLeService2.this;
        }
    }

    /**
     * Lets a bound client reach this instance through LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();

    //设置扫描回调
    private void setLeScanCallback() {
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi,
                                 byte[] scanRecord) {
                // Handled on the main thread, as in BluetoothLeService.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String name = device.getName();
                        // Devices that advertise no name are skipped; names are trimmed before
                        // both name checks.
                        if (name != null) {
                            name = name.trim();
                            if (SampleGattAttributes.isEqualName(name) || SampleGattAttributes.isEqualName2(name)) {
                                if (mScanning) {
                                    Log.e(TAG, "found " + device.getAddress() + "  " + name);
                                    MyHandlerUtil.sendMsg(BLE_FOUND_DEVICE, MyHandlerUtil.newInstance().getCalcHandler(), device);
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Posted once per scanLeDevice(true) and removed in onDestroy.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // A scan already stopped by scanLeDevice(false) is left alone.
            if (mScanning) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                Log.e(TAG, "蓝牙扫描 完成");
            }
        }
    };

    /**
     * Starts a scan when the device has BLE and an adapter.
     */
    private void initBLE() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e(TAG, "BLE not supported");
            return;
        }
        if (initialize()) {// 扫描
            // The callback must exist before scanLeDevice(true), which hands it to startLeScan.
            setLeScanCallback();
            scanLeDevice(true);
        }
    }

    public void scanLeDevice(final boolean enable) {
        if (mBluetoothAdapter != null) {
            if (enable) {
                // initialize must have succeeded first, or the null-adapter check above skips the
                // whole call.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                mScanning = true;
                // With SCAN_PERIOD at 10000 ms, a scan started now is stopped 10 s later unless
                // stopped sooner.
                handler.postDelayed(runnable, SCAN_PERIOD);
            } else {
                // stopLeScan is only given a callback that has been built.
                if (mLeScanCallback != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mScanning = false;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: scanning");
        initBLE();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the scan when clients unbind; the superclass decides the return value.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed first so the timed stop cannot run after the service is gone.
        handler.removeCallbacks(runnable);
        close();
    }

    public boolean initialize() {
        // The manager is cached after the first call, but the adapter is fetched again on every
        // call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Nothing is connected here, so closing stops the scan.
     */
    public void close() {
        // Calls stopLeScan whenever an adapter and callback exist, even if the timed stop already
        // ran.
        scanLeDevice(false);
    }
}
