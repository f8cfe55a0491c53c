// Stand-in for the Wear Data Layer's WearableListenerService (play-services-wearable, not served
// here): started by DataClient with a put item, it hands that item to onDataChanged as one changed
// event.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Collections;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, while the real Data Layer binds to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DataClient.ACTION_DATA_CHANGED.equals(intent.getAction()) && intent.getData() != null) {
            DataItem item = new DataItem(intent.getData(),
                    DataMap.fromBundle(intent.getBundleExtra(DataClient.EXTRA_DATA_MAP)));
            onDataChanged(new DataEventBuffer(
                    Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
        }
        return START_NOT_STICKY;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
