/* Stand-in for the unserved BLE library: a device that a scan found. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class SearchResult {
    public final BluetoothDevice device;
    public final int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getName() {
        return TextUtils.isEmpty(device.getName()) ? "NULL" : device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }
}
