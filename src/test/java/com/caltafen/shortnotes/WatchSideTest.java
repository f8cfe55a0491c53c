/*
 * Drives the watch half under Robolectric: WearableActivity lists notes, CreateActivity saves one,
 * DetailsActivity shows one, and MyListenerService takes the phone's notes from the Data Layer.
 * Notes live in the default shared preferences as four parallel JSON arrays of strings under
 * "title", "body", "icon" and "iconBgColor", where index i across all four makes one note. Tests
 * seed those arrays with store, fill in and submit the create form with save, and read list rows
 * back by view id. Data Layer events are built by hand with events and passed straight to the
 * listener's onDataChanged.
 */
package com.caltafen.shortnotes;

import static android.os.Looper.getMainLooper;
import static com.caltafen.shortnotes.PhoneSideTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The watch side: its three screens and MyListenerService. */
@RunWith(RobolectricTestRunner.class)
public class WatchSideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, the store the activities and listener are expected to read
     * and write.
     */
    private final SharedPreferences notes = PreferenceManager.getDefaultSharedPreferences(app);

    private void store(String titles, String bodies, String icons, String colors) {
        // commit writes synchronously, so an activity built right after reads these values.
        notes.edit().putString("title", titles).putString("body", bodies)
                .putString("icon", icons).putString("iconBgColor", colors).commit();
    }

    private CreateActivity save(String title, String body) {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.title)).setText(title);
        ((EditText) create.findViewById(R.id.note)).setText(body);
        // The activity is returned so tests can check the field error it sets or the activity it
        // starts.
        create.findViewById(R.id.save).performClick();
        return create;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheIntentNotesStoresThemAndOpensDetails() {
        Intent intent = new Intent(app, WearableActivity.class)
                .putStringArrayListExtra("titleList", list("Shop", ""))
                .putStringArrayListExtra("noteBodyList", list("milk", "call mum"))
                .putStringArrayListExtra("noteIconList", list("Note", "Phone Call"))
                .putStringArrayListExtra("iconColorList", list("#6D4F9B", "#F28989"));
        WearableActivity activity = Robolectric.buildActivity(WearableActivity.class, intent).setup().get();

        LinearLayout rows = activity.findViewById(R.id.linear_layout);
        // Child 0 is not a note row, so note i sits at child i + 1: two notes give three children.
        assertEquals(3, rows.getChildCount());
        assertEquals("Shop", text(rows.getChildAt(1), R.id.note_title));
        assertEquals("milk", text(rows.getChildAt(1), R.id.note_description));
        // A blank title falls back to the body, so the second row is titled "call mum".
        assertEquals("call mum", text(rows.getChildAt(2), R.id.note_title));
        // The intent's lists are stored as JSON arrays, with the empty title kept as "".
        assertEquals("[\"Shop\",\"\"]", notes.getString("title", null));
        assertEquals("[\"#6D4F9B\",\"#F28989\"]", notes.getString("iconBgColor", null));

        // The second row's click passes that note's own values, including the raw empty title
        // rather than the shown fallback.
        rows.getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("", details.getStringExtra("title"));
        assertEquals("call mum", details.getStringExtra("body"));
        assertEquals("Phone Call", details.getStringExtra("icon"));
        assertEquals("#F28989", details.getStringExtra("iconBgColor"));
    }

    @Test
    public void listReadsStoredNotesSkipsRowsThatDoNotLineUpAndAddOpensCreate() {
        // Titles, icons and colors have two entries but bodies only one, so only index 0 lines up
        // across all four and one row follows child 0.
        store("[\"Shop\",\"Work\"]", "[\"milk\"]", "[\"Note\",\"Key\"]", "[\"#6D4F9B\",\"#0C2F6F\"]");
        WearableActivity activity = Robolectric.buildActivity(WearableActivity.class).setup().get();

        LinearLayout rows = activity.findViewById(R.id.linear_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Shop", text(rows.getChildAt(1), R.id.note_title));

        // The add view is expected to open CreateActivity.
        activity.findViewById(R.id.add_txt).performClick();
        assertEquals(CreateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createStoresTheNoteFirstSendsItAndOpensTheListOnceSent() {
        // One old note is stored; the new note is expected at index 0 ahead of it.
        store("[\"Old\"]", "[\"old body\"]", "[\"Key\"]", "[\"#0C2F6F\"]");
        CreateActivity create = save("Shop", "milk");

        // Every array gets the new note prepended, with icon "Note" and color "#6D4F9B" as the
        // create screen's defaults.
        assertEquals("[\"Shop\",\"Old\"]", notes.getString("title", null));
        assertEquals("[\"milk\",\"old body\"]", notes.getString("body", null));
        assertEquals("[\"Note\",\"Key\"]", notes.getString("icon", null));
        assertEquals("[\"#6D4F9B\",\"#0C2F6F\"]", notes.getString("iconBgColor", null));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WearListenerService.class.getName(), sent.getComponent().getClassName());
        // The note is sent by a Data Layer put at "/phone-path", which starts WearListenerService.
        assertEquals("/phone-path", sent.getData().getPath());
        // The list is not opened yet: it follows only once the main looper runs, after the send.
        assertNull(shadowOf(create).getNextStartedActivity());

        shadowOf(getMainLooper()).idle();
        Intent list = shadowOf(create).getNextStartedActivity();
        assertEquals(WearableActivity.class.getName(), list.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK makes the list the only screen in its task, so Back does not
        // return to the form.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, list.getFlags());
    }

    @Test
    public void createRefusesABlankBody() {
        CreateActivity create = save("Shop", "  ");

        // A body of only spaces counts as blank: the field shows the error, nothing is stored and
        // no service is started.
        assertEquals("This field is required", ((EditText) create.findViewById(R.id.note)).getError().toString());
        assertNull(notes.getString("title", null));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theFirstNoteIsSavedWhenNothingIsStored() {
        // With nothing stored, the four arrays are created holding only this note.
        CreateActivity create = save("", "milk");
        shadowOf(getMainLooper()).idle();

        assertEquals("[\"milk\"]", notes.getString("body", null));
        assertEquals("/phone-path", shadowOf(app).getNextStartedService().getData().getPath());
        Intent list = shadowOf(create).getNextStartedActivity();
        // The intent the create screen started is used unchanged to build the list.
        WearableActivity activity = Robolectric.buildActivity(WearableActivity.class, list).setup().get();
        LinearLayout rows = activity.findViewById(R.id.linear_layout);
        assertEquals(2, rows.getChildCount());
        // The empty title again falls back to the body.
        assertEquals("milk", text(rows.getChildAt(1), R.id.note_title));
    }

    @Test
    public void detailsShowTheGivenNote() {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("title", "Shop")
                .putExtra("body", "milk").putExtra("icon", "Email").putExtra("iconBgColor", "#F28989");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();

        assertEquals("Shop", ((TextView) details.findViewById(R.id.text)).getText().toString());
        assertEquals("milk", ((TextView) details.findViewById(R.id.textView)).getText().toString());
        ImageView image = details.findViewById(R.id.image);
        // The icon name "Email" maps to R.drawable.email, and "#F28989" becomes the background
        // 0xFFF28989, the same color with full alpha.
        assertEquals(R.drawable.email, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFF28989, ((ColorDrawable) image.getBackground()).getColor());
    }

    private static DataEventBuffer events(int type, String path) {
        DataMap map = new DataMap();
        map.putStringArrayList("titleList", list("Shop"));
        map.putStringArrayList("bodyList", list("milk"));
        map.putStringArrayList("noteIconList", list("Note"));
        map.putStringArrayList("iconColorList", list("#6D4F9B"));
        DataItem item = new DataItem(Uri.parse("wear://phone" + path), map);
        return new DataEventBuffer(Arrays.asList(new DataEvent(type, item)));
    }

    @Test
    public void listenerStoresThePhoneNotesAndOpensTheList() {
        MyListenerService service = Robolectric.buildService(MyListenerService.class).create().get();
        // The phone's bodies arrive under "bodyList" but are passed to the list as "noteBodyList".
        service.onDataChanged(events(DataEvent.TYPE_CHANGED, "/wear-path"));

        assertEquals("[\"Shop\"]", notes.getString("title", null));
        assertEquals("[\"milk\"]", notes.getString("body", null));
        assertEquals("[\"Note\"]", notes.getString("icon", null));
        assertEquals("[\"#6D4F9B\"]", notes.getString("iconBgColor", null));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(WearableActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(list("milk"), shown.getStringArrayListExtra("noteBodyList"));
    }

    @Test
    public void listenerTakesThePathInAnyCaseAndIgnoresOtherPathsAndDeletions() {
        MyListenerService service = Robolectric.buildService(MyListenerService.class).create().get();
        // The phone's own path and a deletion both leave storage empty and start nothing.
        service.onDataChanged(events(DataEvent.TYPE_CHANGED, "/phone-path"));
        service.onDataChanged(events(DataEvent.TYPE_DELETED, "/wear-path"));
        assertNull(notes.getString("title", null));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The path match ignores case, so "/Wear-Path" is taken like "/wear-path".
        service.onDataChanged(events(DataEvent.TYPE_CHANGED, "/Wear-Path"));
        assertEquals("[\"Shop\"]", notes.getString("title", null));
    }
}
