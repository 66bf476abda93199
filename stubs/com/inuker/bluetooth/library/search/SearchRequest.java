/* Stand-in for the unserved BLE library: how long a scan runs. */
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public int duration;

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration) {
            // Overwrites; the library queues each call.
            request.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
