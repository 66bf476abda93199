/*
 * Hosts the main screen: the bottom navigation bar is tied to the nav host fragment. The two title
 * buttons open the device list, or a popup menu leading to the about, shake and instruction
 * screens. Each time the activity resumes it asks for location, audio and storage runtime
 * permissions. Once created, it registers a Bluetooth state listener on the shared client, and
 * that listener only logs changes.
 */
package com.fenvara.colorfulled.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.yanzhenjie.permission.AndPermission;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Links bottom tab selection to destinations in the nav host fragment, so tab switches
        // need no click handling in this class.
        NavigationUI.setupWithNavController(navView, Navigation.findNavController(this, R.id.nav_host_fragment));
        initView();
        // The listener is registered on the client owned by MyApplication, which outlives this
        // activity.
        MyApplication.getInstance().bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
    }


    private void initView() {
        findViewById(R.id.title_device).setOnClickListener(this);
        findViewById(R.id.title_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // title_setting is the last case, so its missing break lets nothing fall through.
        switch (v.getId()) {
            case R.id.title_device: {
                startActivity(new Intent(MainActivity.this, ActivityDeviceList.class));
                break;
            }
            case R.id.title_setting: {
                showAction(v);
            }
        }
    }

    private void showAction(View v) {
        // The popup is anchored to the tapped title_setting view.
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.menu_01, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu1) {
                    startActivity(new Intent(MainActivity.this, AboutActivity.class));
                } else if (item.getItemId() == R.id.menu2) {
                    startActivity(new Intent(MainActivity.this, ShakeActivity.class));
                } else if (item.getItemId() == R.id.menu3) {
                    startActivity(new Intent(MainActivity.this, InstrucationActivity.class));
                }
                // Returns false for every item, including ids outside the three checked, which
                // open nothing.
                return false;
            }
        });
        menu.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so returning from another screen or
        // from system settings triggers the requests again.
        requestPermission();
    }

    void requestPermission() {
        // Four independent requests, each started right away rather than chained. All callbacks
        // log the same tag and message, so the log does not show which permission was granted or
        // denied.
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> {
                    Log.e("权限", "同意定位");
                })
                .onDenied(permissions -> {
                    Log.e("权限", "拒绝定位");

                }).start();
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> {
                    Log.e("权限", "同意定位");
                })
                .onDenied(permissions -> {
                    Log.e("权限", "拒绝定位");

                }).start();
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    Log.e("权限", "同意定位");
                })
                .onDenied(permissions -> {
                    Log.e("权限", "拒绝定位");

                }).start();
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    Log.e("权限", "同意定位");
                })
                .onDenied(permissions -> {
                    Log.e("权限", "拒绝定位");

                }).start();

    }

    BluetoothStateListener mBluetoothStateListener = new
            BluetoothStateListener() {
                @Override
                public void onBluetoothStateChanged(boolean openOrClosed) {
                    // Only logs the new state; no scan or connection is changed here.
                    Log.e("蓝牙状态:", openOrClosed + "");
                }
            };

}
