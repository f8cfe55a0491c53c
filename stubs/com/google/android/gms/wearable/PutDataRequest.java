// Stand-in for the Wear Data Layer's PutDataRequest (play-services-wearable, not served here): the
// path and values that DataClient.putDataItem puts.
package com.google.android.gms.wearable;

public class PutDataRequest {
    private final String path;
    private final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    /** Every put is delivered at once on this one device, so an urgent one is no different. */
    public PutDataRequest setUrgent() {
        return this;
    }

    String getPath() {
        return path;
    }

    DataMap getDataMap() {
        return dataMap;
    }
}
