/*
 * Robolectric tests that drive the app's screens over shadowed Bluetooth, sensors and logs. The
 * shared app, adapter and device list are read when the test object is built. Helpers advance the
 * main looper, check which activity was started, build fake scan results, tap a row's button
 * through real touch events, and connect the light MAC's GATT with the light service. Their order
 * matters: a GATT for the MAC must already be open before connectLight, and rows must be laid out
 * before tap.
 */
package com.fenvara.colorfulled.activity;

import static android.Manifest.permission.*;
import static android.bluetooth.BluetoothAdapter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.*;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.*;
import android.hardware.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String MAC = "11:22:33:44:55:66";
    final MyApplication app = MyApplication.getInstance();
    final BluetoothAdapter adapter = getDefaultAdapter();
    final List<DeviceItem> devices = app.userDeviceList;

    void idle(int seconds) {
        // Runs the main-looper tasks due within the given time. idle(0) runs only what is already
        // due, such as callbacks just posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    Intent next(Activity from, Class<?> screen) {
        // Each call consumes the next started intent, so successive calls check successive starts
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mainScreenAsksPermissionsNavigatesLogsBluetoothAndOpensEveryScreen() {
        // The four permissions granted here match the four log lines later expected under that
        // tag.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask work inline on the calling thread, so work started by the screen is done
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        // Broadcasts the adapter turning on. BluetoothClient's receiver turns STATE_ON into true,
        // and the first log under the Bluetooth-state tag must carry that value.
        app.sendBroadcast(new Intent(ACTION_STATE_CHANGED).putExtra(EXTRA_STATE, STATE_ON));
        idle(0);
        assertEquals(4, ShadowLog.getLogsForTag("权限").size());
        assertEquals("true", ShadowLog.getLogsForTag("蓝牙状态:").get(0).msg);
        main.findViewById(R.id.title_device).performClick();
        next(main, ActivityDeviceList.class);
        Class<?>[] screens = {AboutActivity.class, ShakeActivity.class, InstrucationActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.title_setting).performClick();
            ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, i, 0);
            // Builds each started screen from its own intent, to check that it sets up without
            // failing.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next(main, screens[i])).setup();
        }
    }

    ScanResult found(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The scan record is empty and the timestamp is 0. An RSSI of -50 gives the row text "RSSI
        // -50" that is checked later.
        return new ScanResult(device, null, -50, 0);
    }

    void tap(RecyclerView rows) {
        View view = rows.findViewById(R.id.device_button);
        // Maps the button's bounds into RecyclerView coordinates, so the touch lands on its centre
        // and SimpleClickListener matches it to the button's child id.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        rows.offsetDescendantRectToMyCoords(view, rect);
        // DOWN then UP makes a single tap for the gesture detector. performClick would skip the
        // RecyclerView's touch listener entirely.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rect.centerX(), rect.centerY(), 0));
        }
        idle(0);
    }

    BluetoothGatt connectLight() {
        // Takes the first GATT opened to MAC. The light service is added before the connection is
        // reported so that discovery finds it, and later writes need it.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(MyApplication.LIGHT_SERVICE, 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(MyApplication.LIGHT_CHARACTERISTIC, 8, 0));
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection makes BluetoothClient discover services and then hand the
        // discovery status to the connect response.
        shadowOf(gatt).notifyConnection(MAC);
        idle(0);
        return gatt;
    }

    @Test
    public void deviceListScansConnectsRemovesRescansAndGoesBack() {
        shadowOf(adapter).setEnabled(true);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Queues a light, a device with another name and an unnamed device. The single row
        // asserted later shows only the light.
        scanner.addScanResult(found(MAC, "ELK-BLEDOM"));
        scanner.addScanResult(found("11:22:33:44:55:77", "Speaker"));
        scanner.addScanResult(found("11:22:33:44:55:88", null));
        ActivityDeviceList list = Robolectric.setupActivity(ActivityDeviceList.class);
        RecyclerView rows = list.findViewById(R.id.recycleview_device);
        idle(1);
        // Feeds the light's result once more through the live scan callback, yet exactly one row
        // must remain.
        scanner.getScanCallbacks().iterator().next().onScanResult(0, found(MAC, "ELK-BLEDOM"));
        idle(0);
        assertEquals(1, rows.getChildCount());
        assertEquals("ELK-BLEDOM\n" + MAC + "\nRSSI -50", ((TextView) rows.findViewById(R.id.device_text)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(MAC, ShadowLog.getLogsForTag("DIANJI1").get(0).msg);
        tap(rows);
        BluetoothGatt gatt = connectLight();
        assertEquals("Remove", ((Button) rows.findViewById(R.id.device_button)).getText());
        // Adds a second user device that never connects. The two rescans check that it survives
        // the first and is gone after the second, three seconds later.
        devices.add(new DeviceItem(0, "11:22:33:44:55:99", "BLEDOM-2"));
        View rescan = list.findViewById(R.id.update_btn);
        rescan.performClick();
        assertEquals(2, devices.size());
        idle(3);
        rescan.performClick();
        assertEquals(1, devices.size());
        assertEquals(1, scanner.getScanCallbacks().size());
        tap(rows);
        // Tapping Remove must both empty the list and close the light's GATT.
        assertTrue(devices.isEmpty() && shadowOf(gatt).isClosed());
        assertEquals(0, rows.getChildCount());
        list.findViewById(R.id.back_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void shakeWritesTipColourFrameToConnectedLightsOnly() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Activity.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        // The item is listed before connecting, so writeByteToLight can find it once it is marked
        // connected.
        devices.add(new DeviceItem(0, MAC, "ELK-BLEDOM"));
        app.addDeviceAndConnect(devices.get(0));
        ShakeActivity shake = Robolectric.setupActivity(ShakeActivity.class);
        BluetoothGatt gatt = null;
        for (int i = 0; i < 8; i++) {
            // At the fifth event the light connects. Before that, nothing may have been written,
            // since the item was not yet connected.
            if (i == 4) assertNull(shadowOf(gatt = connectLight()).getLatestWrittenBytes());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{30, 30, 30}).setTimestamp(i * 100_000_000L).build());
        }
        int c = ((TextView) shake.findViewById(R.id.textView3)).getCurrentTextColor();
        // The expected frame places the red, green and blue of the tip text's colour between fixed
        // leading and trailing bytes.
        assertArrayEquals(new byte[]{0x7e, 7, 5, 3, (byte) Color.red(c), (byte) Color.green(c), (byte) Color.blue(c), 0, (byte) 0xef},
                shadowOf(gatt).getLatestWrittenBytes());
        shake.findViewById(R.id.button_back).performClick();
        // A second shake screen is set up and destroyed, so the empty-listener check also covers a
        // destroyed screen.
        Robolectric.buildActivity(ShakeActivity.class).setup().destroy();
        assertTrue(shake.isFinishing() && sensors.getListeners().isEmpty());
    }
}
