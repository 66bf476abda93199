/*
 * Holds app-wide Bluetooth state: one BluetoothClient made in onCreate and the user's DeviceItem
 * list, both reached through the static instance. Connecting marks an item as the user's and
 * records whether the client reported success. Removing disconnects and drops every item with that
 * MAC. Both post a MessageEvent so subscribers can redraw. Writes go to the light characteristic
 * of each listed item that is connected.
 */
package com.fenvara.colorfulled.applicaiton;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.fenvara.colorfulled.eventbus.MessageEvent;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.inuker.bluetooth.library.BluetoothClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application {
    public static final UUID LIGHT_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID LIGHT_CHARACTERISTIC = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static MyApplication instance;
    public final List<DeviceItem> userDeviceList = new ArrayList<>();
    public BluetoothClient bluetoothClient;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        bluetoothClient = new BluetoothClient(this);
    }

    public void addDeviceAndConnect(DeviceItem deviceItem) {
        deviceItem.setUserDevice(true);
        // The item is not added to userDeviceList here, so callers add it themselves, as the shake
        // test does before connecting.
        bluetoothClient.connect(deviceItem.getDeviceMac(), code -> {
            deviceItem.setConnect(code == BluetoothGatt.GATT_SUCCESS);
            EventBus.getDefault().post(new MessageEvent());
        });
    }

    public void deleteDeviceByMac(String mac) {
        bluetoothClient.disconnect(mac);
        userDeviceList.removeIf(deviceItem -> deviceItem.getDeviceMac().equals(mac));
        EventBus.getDefault().post(new MessageEvent());
    }

    public void writeByteToLight(byte[] bytes) {
        // Only items already marked connected receive the bytes. A listed item whose connect
        // response has not yet arrived is skipped, and nothing is queued for it.
        for (DeviceItem deviceItem : userDeviceList) {
            if (deviceItem.isConnect()) {
                bluetoothClient.write(deviceItem.getDeviceMac(), LIGHT_SERVICE, LIGHT_CHARACTERISTIC, bytes,
                        code -> Log.e("写入" + deviceItem.getDeviceMac(), "" + code));
            }
        }
    }
}
