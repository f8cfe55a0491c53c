// Stand-in for the Wear Data Layer (play-services-wearable, not served here): the entry point that
// hands out this app's DataClient.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context.getApplicationContext());
    }
}
