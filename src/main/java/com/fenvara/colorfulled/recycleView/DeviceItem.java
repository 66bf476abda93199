/*
 * Holds one scanned or user-chosen device: a fixed MAC and name, plus icon type, RSSI and
 * connection flags that scanning and connecting code set later.
 */
package com.fenvara.colorfulled.recycleView;

public class DeviceItem {
    private final String deviceMac;
    private final String deviceName;
    private int scanImageViewType;
    private int devicerssi;
    private boolean connect;
    private boolean userDevice;

    /**
     * The id argument is ignored. Type, RSSI and both flags start at 0 and false, so a new item
     * shows the unknown icon and a Connect button.
     */
    public DeviceItem(int id, String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceMac() { return deviceMac; }

    public String getDeviceName() { return deviceName; }

    public int getScanImageViewType() { return scanImageViewType; }

    public void setScanImageViewType(int scanImageViewType) { this.scanImageViewType = scanImageViewType; }

    public int getDevicerssi() { return devicerssi; }

    public void setDevicerssi(int devicerssi) { this.devicerssi = devicerssi; }

    public boolean isConnect() { return connect; }

    public void setConnect(boolean connect) { this.connect = connect; }

    public boolean isUserDevice() { return userDevice; }

    public void setUserDevice(boolean userDevice) { this.userDevice = userDevice; }
}
