/* Stand-in for the unserved BLE library: its client, over android.bluetooth. */
package com.inuker.bluetooth.library;

import static android.bluetooth.BluetoothAdapter.*;
import static android.bluetooth.BluetoothGatt.*;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.*;
import android.os.*;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.*;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.*;
import java.util.function.IntConsumer;

public class BluetoothClient {
    private final Context context;
    private final BluetoothAdapter adapter = getDefaultAdapter();
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public void search(SearchRequest request, SearchResponse response) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
            }
        };
        response.onSearchStarted();
        scanner.startScan(callback);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            scanner.stopScan(callback);
            response.onSearchStopped();
        }, request.duration);
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == STATE_ON || state == STATE_OFF) {
                    listener.onBluetoothStateChanged(state == STATE_ON);
                }
            }
        }, new IntentFilter(ACTION_STATE_CHANGED));
    }

    /** Connects and discovers the services; the response hears a GATT status. */
    public void connect(String mac, IntConsumer response) {
        gatts.put(mac, adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else {
                    // Any later disconnect also reaches the response, and does so each time. The
                    // library answers a connect request only once.
                    response.accept(GATT_FAILURE);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                response.accept(status);
            }
        }));
    }

    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void write(String mac, UUID service, UUID characteristicUuid, byte[] value, IntConsumer response) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattCharacteristic characteristic = gatt.getService(service).getCharacteristic(characteristicUuid);
        characteristic.setValue(value);
        // Answers at once with whether the write was queued. The library answers only after the
        // device confirms the write.
        response.accept(gatt.writeCharacteristic(characteristic) ? GATT_SUCCESS : GATT_FAILURE);
    }
}
