// Stand-in for the Wear Data Layer's DataMap (play-services-wearable, not served here): string and
// string-list values under keys, kept in a Bundle so that they travel in an Intent.
package com.google.android.gms.wearable;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Holds only strings and string lists; the library's DataMap takes many more value types.
 */
public class DataMap {
    private final Bundle values;

    public DataMap() {
        this(new Bundle());
    }

    private DataMap(Bundle values) {
        this.values = values;
    }

    static DataMap fromBundle(Bundle bundle) {
        return new DataMap(bundle == null ? new Bundle() : new Bundle(bundle));
    }

    Bundle toBundle() {
        return new Bundle(values);
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.putStringArrayList(key, value == null ? null : new ArrayList<>(value));
    }

    public ArrayList<String> getStringArrayList(String key) {
        return values.getStringArrayList(key);
    }

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (String key : values.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(values.get(key));
        }
        return text.append('}').toString();
    }
}
