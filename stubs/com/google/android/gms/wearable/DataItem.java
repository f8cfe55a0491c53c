// Stand-in for the Wear Data Layer's DataItem (play-services-wearable, not served here): an item's
// uri (wear://<node>/<path>) and the DataMap put under it.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    private final DataMap dataMap;

    public DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The library's DataItem is an interface giving its map as bytes through getData; here the
     * DataMap itself is kept.
     */
    DataMap getDataMap() {
        return dataMap;
    }

    @Override
    public String toString() {
        return "DataItem{uri=" + uri + ", dataMap=" + dataMap + "}";
    }
}
