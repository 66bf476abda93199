/*
 * Binds each DeviceItem of the given list into an item_device row. The row shows the name, MAC and
 * RSSI on three lines, and a button reading Remove when the item is connected and Connect
 * otherwise. Its icon is a light only for DeviceType.LED_LIGHT, and every other type gets the
 * unknown icon.
 */
package com.fenvara.colorfulled.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.recycleView.DeviceItem;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceItem, BaseViewHolder> {

    public DeviceListAdapter(List<DeviceItem> data) {
        super(R.layout.item_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceItem item) {
        helper.setText(R.id.device_text, item.getDeviceName() + "\n" + item.getDeviceMac() + "\nRSSI " + item.getDevicerssi())
                .setText(R.id.device_button, item.isConnect() ? "Remove" : "Connect")
                .setImageResource(R.id.device_image, item.getScanImageViewType() == DeviceType.LED_LIGHT ? R.drawable.ic_light : R.drawable.ic_unknown)
                .addOnClickListener(R.id.device_button);
    }
}
