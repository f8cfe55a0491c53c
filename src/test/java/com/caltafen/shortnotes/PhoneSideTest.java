/*
 * Drives the phone half of the app under Robolectric: MainActivity, which shows one Flutter engine
 * and caches a second under "my_engine_id", and WearListenerService, which forwards notes from the
 * watch to Dart over "WatchSyncChannel". Tests play the Dart side by registering method-channel
 * handlers on an engine's messenger. They play the Data Layer by taking the service intent that a
 * put started and running that service. Watch notes wait in the "watch-data" preferences under
 * "notes" as a JSON array of JSON strings, and the tests check when that queue is kept and when it
 * is removed.
 */
package com.caltafen.shortnotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The phone side: MainActivity with its Flutter engines, and WearListenerService. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetCachedEngines() {
        // FlutterEngineCache is a process-wide singleton, so an engine cached by an earlier test
        // could otherwise still be found under "my_engine_id" in the next one.
        FlutterEngineCache.getInstance().clear();
    }

    /**
     * Returns a mutable ArrayList, the type that Intent string-list extras and
     * DataMap.putStringArrayList take.
     */
    static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /** Plays the Dart side: records the calls that reach this channel of the engine, and takes each. */
    private static List<MethodCall> listen(FlutterEngine engine, String channel) {
        // The handler answers success(null) to each call so the sender's reply completes; the list
        // fills as calls arrive, so callers read it only after the action that triggers them.
        List<MethodCall> calls = new ArrayList<>();
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), channel)
                .setMethodCallHandler((call, result) -> {
                    calls.add(call);
                    result.success(null);
                });
        return calls;
    }

    /** Plays the Dart side awaiting a call's reply: records which reply came. */
    private static MethodChannel.Result replyInto(List<String> replies) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error");
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        };
    }

    /** Runs the listener service that the Data Layer started, as the system would. */
    private void runStartedService(Class<? extends Service> service) {
        // getNextStartedService hands out each started intent once, oldest first; the assert fails
        // if another service was started ahead of the expected one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1; idling the main looper afterwards runs any work the service
        // posted there, such as channel calls to Dart.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences watchData() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("watch-data", 0);
    }

    @Test
    public void startConfiguresItsEngineAndCachesASecondOneRunningDart() {
        // After setup the activity is expected to have configured its own engine and already
        // cached the second one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        FlutterEngine cached = FlutterEngineCache.getInstance().get("my_engine_id");
        assertNotNull(cached);
        // assertNotSame requires the cached engine to be a separate instance from the one the
        // activity shows.
        assertNotSame(activity.getFlutterEngine(), cached);
        assertTrue(cached.getDartExecutor().isExecutingDart());
    }

    @Test
    public void updateAndroidWatchValueReachesTheWatchList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five parallel lists with two entries each; the first, "1" and "2", is not among the
        // extras checked below, and the other four come back as titleList, noteBodyList,
        // noteIconList and iconColorList.
        List<ArrayList<String>> lists = new ArrayList<>(Arrays.asList(
                list("1", "2"), list("Shop", ""), list("milk", "call mum"),
                list("Note", "Phone Call"), list("#6D4F9B", "#F28989")));

        List<String> replies = new ArrayList<>();
        MethodChannel nativeChannel = new MethodChannel(
                activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "androidNativeChannel");
        // Replies arrive in call order: the known method is expected to succeed and the unknown
        // one to answer notImplemented.
        nativeChannel.invokeMethod("updateAndroidWatchValue", lists, replyInto(replies));
        nativeChannel.invokeMethod("noSuchMethod", null, replyInto(replies));
        assertEquals(Arrays.asList("success", "notImplemented"), replies);
        // Idling runs whatever the call posted to the main looper before the started watch
        // listener is taken and run.
        shadowOf(getMainLooper()).idle();
        runStartedService(MyListenerService.class);

        // The listener service starts the activity, so the start is recorded on the application.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(WearableActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(list("Shop", ""), shown.getStringArrayListExtra("titleList"));
        assertEquals(list("milk", "call mum"), shown.getStringArrayListExtra("noteBodyList"));
        assertEquals(list("Note", "Phone Call"), shown.getStringArrayListExtra("noteIconList"));
        assertEquals(list("#6D4F9B", "#F28989"), shown.getStringArrayListExtra("iconColorList"));
    }

    @Test
    public void queuedWatchNotesReachFlutterWhenTheEngineIsConfigured() {
        // The queue holds one element that is itself a JSON object encoded as a string:
        // ["{\"title\":\"Shop\"}"].
        watchData().edit().putString("notes", "[\"{\\\"title\\\":\\\"Shop\\\"}\"]").commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No handler listens on WatchSyncChannel during setup, so the queue must survive it.
        assertTrue("kept until the Dart side takes them", watchData().contains("notes"));
        // The queued call is expected to reach this handler once it is registered, with no idling,
        // and the queue is removed only after that.
        List<MethodCall> calls = listen(activity.getFlutterEngine(), "WatchSyncChannel");

        assertEquals(1, calls.size());
        assertEquals("receiveNoteFromWearOS", calls.get(0).method);
        assertEquals("[\"{\\\"title\\\":\\\"Shop\\\"}\"]", calls.get(0).arguments);
        assertFalse(watchData().contains("notes"));
    }

    @Test
    public void aNoteMadeOnTheWatchReachesTheCachedEngine() throws Exception {
        // The note is expected to go to the cached engine, not to the engine the activity shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<MethodCall> calls = listen(FlutterEngineCache.getInstance().get("my_engine_id"), "WatchSyncChannel");
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.title)).setText("Shop");
        ((EditText) create.findViewById(R.id.note)).setText("milk");
        // Saving on the create screen puts an item on the Data Layer, which starts
        // WearListenerService with it.
        create.findViewById(R.id.save).performClick();

        runStartedService(WearListenerService.class);

        assertEquals(1, calls.size());
        assertEquals("receiveNoteFromWearOS", calls.get(0).method);
        // The argument is the whole queue as a JSON string, and each element is a note encoded as
        // a string, so it is parsed twice.
        JSONArray queue = new JSONArray((String) calls.get(0).arguments);
        assertEquals(1, queue.length());
        JSONObject note = new JSONObject(queue.getString(0));
        assertEquals("Shop", note.getString("title"));
        assertEquals("milk", note.getString("note"));
        assertEquals("Note", note.getString("icon"));
        // The create screen's default color #6D4F9B is expected to arrive as "0xff6D4F9B".
        assertEquals("0xff6D4F9B", note.getString("color"));
        assertFalse(watchData().contains("notes"));
    }

    @Test
    public void aWatchNoteSavedWhileTheQueueIsBeingSentIsSentNext() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The service is created directly and onStartCommand is called by hand, so the two
        // deliveries can run on two threads.
        WearListenerService service = Robolectric.buildService(WearListenerService.class).create().get();
        putWatchNote("milk");
        // Each put starts the service once; both intents are taken here and replayed later rather
        // than run at once.
        Intent first = shadowOf(app).getNextStartedService();
        putWatchNote("bread");
        Intent second = shadowOf(app).getNextStartedService();
        List<MethodCall> calls = new ArrayList<>();
        // The second delivery runs on its own thread but is started only from inside the first
        // channel call.
        Thread listenerThread = new Thread(() -> service.onStartCommand(second, 0, 2));
        new MethodChannel(FlutterEngineCache.getInstance().get("my_engine_id").getDartExecutor().getBinaryMessenger(),
                "WatchSyncChannel").setMethodCallHandler((call, result) -> {
                    calls.add(call);
                    if (calls.size() == 1) {
                        // The second note comes in on the listener's thread while the first is being sent.
                        listenerThread.start();
                        try {
                            // join waits at most one second, so the handler is not blocked forever
                            // if the second delivery waits for the first to finish.
                            listenerThread.join(1000);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                });

        // Start id 1 sends the queue holding "milk"; the handler's first call then runs the second
        // delivery in the middle of that send.
        service.onStartCommand(first, 0, 1);
        shadowOf(getMainLooper()).idle();
        listenerThread.join();
        // A second idle runs any send that the second delivery posted to the main looper.
        shadowOf(getMainLooper()).idle();

        assertEquals(2, calls.size());
        JSONArray queue = new JSONArray((String) calls.get(1).arguments);
        // Only the last element of the second call's queue is checked; it must be "bread",
        // whatever precedes it.
        assertEquals("bread", new JSONObject(queue.getString(queue.length() - 1)).getString("note"));
    }

    private void putWatchNote(String note) {
        // "/phone-path" is the path that starts WearListenerService, as the create test on the
        // watch side also checks.
        PutDataMapRequest request = PutDataMapRequest.create("/phone-path");
        request.getDataMap().putString("note", note);
        Wearable.getDataClient(app).putDataItem(request.asPutDataRequest());
    }

    @Test
    public void withoutACachedEngineTheQueueStaysAndAnUnreadableOneStartsAfresh() throws Exception {
        // MainActivity is never built in this test, so no engine is cached and nothing can take
        // the queue.
        watchData().edit().putString("notes", "not json").commit();
        putWatchNote("milk");

        runStartedService(WearListenerService.class);

        // The unreadable value is replaced by a fresh array holding only the new note.
        JSONArray queue = new JSONArray(watchData().getString("notes", null));
        assertEquals(1, queue.length());
        assertEquals("milk", new JSONObject(queue.getString(0)).getString("note"));
    }
}
