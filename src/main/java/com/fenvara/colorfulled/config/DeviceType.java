/*
 * Tags a scanned device as LED_LIGHT when its reported name contains BLEDOM, and as UNKNOWN
 * otherwise, including an unnamed device.
 */
package com.fenvara.colorfulled.config;

import com.inuker.bluetooth.library.search.SearchResult;

public class DeviceType {
    public static final int UNKNOWN = 0;
    public static final int LED_LIGHT = 1;

    public static int getDeviceType(SearchResult result) {
        return result.getName().contains("BLEDOM") ? LED_LIGHT : UNKNOWN;
    }
}
