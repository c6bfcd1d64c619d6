package com.garberia.snorekiller.update;

import android.bluetooth.BluetoothDevice;

import com.garberia.snorekiller.util.ble.BleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list of devices found by the BLE scans.
 */
public class Utils {
    /**
     * Static and shared: every caller reads and changes this same list, and rows stay until
     * something removes them.
     */
    public static List<BleInfo> lisBles = new ArrayList<BleInfo>();

    public static List<BleInfo> getBleList() {
        return lisBles;
    }

    /**
     * Adds a scanned device once; a device already listed (same address) is skipped.
     */
    public static void addBleList(BluetoothDevice device, int rssi) {
        for (BleInfo info : lisBles) {
            // Text rows have no device, so the duplicate check skips them. rssi is not stored.
            if (info.get_device() != null && info.get_device().getAddress().equals(device.getAddress())) {
                return;
            }
        }
        lisBles.add(new BleInfo(device));
    }

    /**
     * Adds a text row (no device), e.g. "not connected".
     */
    public static void addNameList(String name) {
        lisBles.add(new BleInfo(name));
    }
}
