/*
 * Shows nearby BLE lights and the user's saved devices in one list, backed by the shared
 * userDeviceList held by MyApplication. scanOnce drops entries that are not user devices and then
 * starts a search. searchResponse adds each newly seen device whose name contains "BLEDOM" and
 * refreshes the adapter. Tapping an item's child view deletes a connected device or connects a
 * disconnected one through MyApplication. MessageEvent posts refresh the list while the screen is
 * started.
 */
package com.fenvara.colorfulled.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.eventbus.MessageEvent;
import com.fenvara.colorfulled.recycleView.DeviceItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDeviceList extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    DeviceListAdapter adapter;
    /**
     * One shared request reused by every scanOnce call, so each scan is a single BLE-only pass
     * that ends on its own once its duration has passed.
     */
    SearchRequest request = new SearchRequest.Builder()
            .searchBluetoothLeDevice(3000)   // 扫描BLE设备3s
            .build();
    /**
     * Set by the searchResponse callbacks: true from onSearchStarted until onSearchStopped or
     * onSearchCanceled. scanOnce returns without doing anything while it is true, so pressing
     * update during a scan starts no second search.
     */
    private boolean isScanning = false;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onMessageEvent is only delivered between onStart
        // and onStop.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    // 在主线程刷新设备列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's contents are not read; any MessageEvent redraws every row from the shared
        // list.
        adapter.notifyDataSetChanged();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initView();
    }
    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the application's shared list, which the rest of this class changes
        // directly before calling notifyDataSetChanged.
        adapter = new DeviceListAdapter(MyApplication.getInstance().userDeviceList);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Whole-row taps only log the MAC; connecting and deleting happen in
                // onItemChildClick below.
                Log.e("DIANJI1",MyApplication.getInstance().userDeviceList.get(position).getDeviceMac());
            }
        });
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                Log.e("DIANJI2","nihao");
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int pos) {
                Log.e("DIANJI3","nihao");

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                Log.e("DIANJI4","nihao");
                // pos is used as an index into the shared list, which relies on the adapter being
                // built over that same list in the same order.
                DeviceItem deviceItem = MyApplication.getInstance().userDeviceList.get(pos);
               // The same child view toggles: a connected device is removed by its MAC, and a
               // disconnected one is added and connected.
               if (deviceItem.isConnect())
               {

                    Log.e("删除设备,","删除设备");
                    MyApplication.getInstance().deleteDeviceByMac(deviceItem.getDeviceMac());


               }else {
                   Log.e("连接设备","连接设备");
                   MyApplication.getInstance().addDeviceAndConnect(deviceItem);

               }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int pos) {
                Log.e("DIANJI5","nihao");

            }
        });
        // A first scan starts as soon as the screen is built; the update button repeats it,
        // subject to the isScanning guard.
        scanOnce();
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanOnce();
            }
        });
        // setOnClickListener keeps only the latest listener, so this one replaces the
        // activity-level listener set on back_btn earlier in initView, and the back button goes
        // through onBackPressed.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.e("开始扫描","扫描开始");
            isScanning = true;
        }

        @Override
        public void onDeviceFounded(SearchResult result) {
            Log.e(result.getName() + result.getName().getClass().toString(),"扫描开始"+result.getAddress());
            // Only advertised names that contain "BLEDOM" and do not end in "NULL" are kept. For
            // example, "BLEDOM01" passes, while "BLEDOMNULL" and a device advertising an empty
            // name do not.
            if (!result.getName().isEmpty()&&result.getName() != null&&!result.getName().endsWith("NULL")&&result.getName().contains("BLEDOM"))
            {   boolean isListed = false;
                for(int i=0;i < MyApplication.getInstance().userDeviceList.size();i++)
                {
                   // A listed MAC counts as a match when the found address contains it; the loop
                   // has no break, which does not change the result. Because a new entry is added
                   // below, later advertisements from the same device in one scan find it here and
                   // are not added twice.
                   if (result.getAddress().contains(MyApplication.getInstance().userDeviceList.get(i).getDeviceMac()))
                   {
                       isListed = true;
                   }
                }
                Log.e("全局列表存在"+ result.getAddress(),"扫描2222"+isListed);
                if (isListed)
                {
                    Log.e("全局列表存在","扫描2222");

                }else{
                    // Signal strength and device type are only captured when an entry is first
                    // created; entries already listed keep their old rssi.
                    DeviceItem deviceItem = new DeviceItem(0,result.getAddress(),result.getName());
                    deviceItem.setScanImageViewType(DeviceType.getDeviceType(result));
                    deviceItem.setDevicerssi(result.rssi);
                    MyApplication.getInstance().userDeviceList.add(deviceItem);
                    adapter.notifyDataSetChanged();

                }

            }




        }

        @Override
        public void onSearchStopped() {
            Log.e("开始扫描","扫描结束");
            isScanning = false;

        }

        @Override
        public void onSearchCanceled() {
            Log.e("开始扫描","扫描取消");
            isScanning = false;

        }
    };
    void scanOnce()
    {
        if (isScanning)
        {
            return;
        }
        // Walking from the end means removing an element never shifts an index still to be
        // visited. Entries with isUserDevice false, such as those added by a previous scan, are
        // cleared, while the user's own devices stay.
        for(int i=MyApplication.getInstance().userDeviceList.size() - 1;i >= 0;i--)
        {
            DeviceItem deviceItem = MyApplication.getInstance().userDeviceList.get(i);
            if (deviceItem.isUserDevice() == false)
            {
                Log.e("删除设备2","包含");
                MyApplication.getInstance().userDeviceList.remove(deviceItem);
            }
        }
        Log.e("清除后数量",MyApplication.getInstance().userDeviceList.toString());
        // Results arrive through searchResponse; isScanning only becomes true once onSearchStarted
        // is called.
        MyApplication.getInstance().bluetoothClient.search(request, searchResponse);

    }

    @Override
    public void onClick(View v) {
        // Only title_back is handled; any other view id matches no case and nothing happens.
        switch (v.getId())
        {
            case R.id.title_back:
            {
                finish();
            }
        }
    }
}
