package com.garberia.snorekiller.util.ble;

import android.bluetooth.BluetoothDevice;

/**
 * One row of a device list: either a text row (name) or a scanned device.
 */
public class BleInfo {
    private String name;
    /**
     * Each constructor sets one of name and _device; the other stays null.
     */
    private BluetoothDevice _device;

    public BleInfo(String name) {
        this.name = name;
    }

    public BleInfo(BluetoothDevice device) {
        this._device = device;
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice get_device() {
        return _device;
    }
}
