// Stand-in for the Wear Data Layer's DataEventBuffer (play-services-wearable, not served here): the
// events handed to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/**
 * Only iteration here; the library's buffer also has getCount, get and release.
 */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
