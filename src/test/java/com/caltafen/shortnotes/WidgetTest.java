/*
 * Checks the home-screen widget that NotesWidgetProvider builds from the "HomeWidgetPreferences"
 * store, and CopyIconReceiver, which its copy icon reaches. Slots are read from numbered keys
 * (title0, body0, icon0, color0, id0, then title1 and so on). The widget test seeds two slots,
 * renders the widget through ShadowAppWidgetManager and clicks its views. openedBy clicks one view
 * and returns the data uri of the MainActivity it opens.
 */
package com.caltafen.shortnotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget and its copy button's receiver. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this throws if nothing was copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String title(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private String openedBy(View widget, int id) {
        widget.findViewById(id).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // String.valueOf turns a start with no data uri into "null".
        return String.valueOf(opened.getData());
    }

    @Test
    public void widgetShowsFilledSlotsAndWiresItsButtons() {
        // Slot 1 has an empty title and no icon or color; slot 2 is left unset.
        app.getSharedPreferences("HomeWidgetPreferences", 0).edit()
                .putString("title0", "Shop").putString("body0", "milk").putString("icon0", "Email")
                .putString("color0", "#F28989").putString("id0", "n0")
                .putString("title1", "").putString("body1", "call mum").putString("id1", "n 1").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(NotesWidgetProvider.class, R.layout.widget_layout));

        assertEquals("Shop", title(widget, R.id.title_text0));
        // Slot 1's empty title falls back to its body.
        assertEquals("call mum", title(widget, R.id.title_text1));
        ImageView tile = widget.findViewById(R.id.tile_panel0);
        assertEquals(R.drawable.ic_email, shadowOf(tile.getDrawable()).getCreatedFromResId());
        // The stored "#F28989" is expected to render as the theme2 color resource.
        assertEquals(app.getColor(R.color.theme2), ((ColorDrawable) tile.getBackground()).getColor());
        ImageView withoutIcon = widget.findViewById(R.id.tile_panel1);
        // Without an icon or color, slot 1 gets ic_empty on theme13.
        assertEquals(R.drawable.ic_empty, shadowOf(withoutIcon.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.theme13), ((ColorDrawable) withoutIcon.getBackground()).getColor());
        assertEquals("", title(widget, R.id.title_text2));
        // An unset slot shows no title and no icon.
        assertNull(((ImageView) widget.findViewById(R.id.icon2)).getDrawable());

        widget.findViewById(R.id.icon0).performClick();
        // The copy click reaches the receiver only once the main looper idles.
        shadowOf(getMainLooper()).idle();
        assertEquals("Shop\nmilk", clipboardText());
        // icon01 opens slot 1's note by its id, and the space in "n 1" is encoded as "+".
        assertEquals("notesWidget://titleClicked1?body1=n+1", openedBy(widget, R.id.icon01));
        // The add icon opens a fixed uri that does not depend on any slot.
        assertEquals("notesWidget://titleClicked?body=ClickOnAddNote", openedBy(widget, R.id.iconadd));
        // Clicking the container opens MainActivity with no data uri.
        assertEquals("null", openedBy(widget, R.id.post_container));
    }

    @Test
    public void copyPutsTitleAndBodyOnTheClipboardAndSaysSo() {
        new CopyIconReceiver().onReceive(app, new Intent().putExtra("noteTitle", "Shop").putExtra("noteBody", "milk"));
        // Idling lets the toast be posted before its text is read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Shop\nmilk", clipboardText());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyWithoutATitleCopiesTheBodyAlone() {
        // An empty title leaves out the first line and the newline, so only the body is copied.
        new CopyIconReceiver().onReceive(app, new Intent().putExtra("noteTitle", "").putExtra("noteBody", "milk"));

        assertEquals("milk", clipboardText());
    }
}
