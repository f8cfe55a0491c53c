// Stand-in for the Wear Data Layer's DataClient (play-services-wearable, not served here). Both
// sides of the app run on this one device, so a put item is delivered here: each of this app's
// services whose DATA_CHANGED filter in the manifest matches the item's uri is started with it.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DataClient {
    static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";
    static final String EXTRA_DATA_MAP = "com.google.android.gms.wearable.DATA_MAP";
    /** The id of this device's node, the host of every item uri that it puts. */
    static final String LOCAL_NODE = "local";

    private final Context context;

    DataClient(Context context) {
        this.context = context;
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE).path(request.getPath()).build();
        DataItem item = new DataItem(uri, request.getDataMap());
        Intent delivery = new Intent(ACTION_DATA_CHANGED, uri).setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(delivery, 0)) {
            context.startService(new Intent(delivery)
                    .setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
                    .putExtra(EXTRA_DATA_MAP, item.getDataMap().toBundle()));
        }
        // Already complete on return; the library's Task completes later, once the item is stored.
        return Tasks.forResult(item);
    }
}
