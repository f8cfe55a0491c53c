/*
 * Builds every activity that the package manager resolves for ACTION_MAIN with CATEGORY_LAUNCHER
 * in this package and dumps its screen. start runs each one through Robolectric's setup, which
 * takes it through create, start and resume, and prints a header with its simple name. It then
 * hands each top-level child of android.R.id.content to print, which walks the view tree depth
 * first and indents two more spaces at each level.
 */
package com.caltafen.shortnotes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches each launcher entry of the manifest in Robolectric, as a home
 * screen would, and prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // setPackage keeps the query to this app's own activities, so entries from other installed
        // packages are never listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // asSubclass throws ClassCastException for an entry that is not an Activity, which
            // ends the run instead of building it.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // The copied intent keeps ACTION_MAIN and the LAUNCHER category and only gains an
            // explicit class, so each screen gets the intent a home screen would send.
            Activity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClass(
                    RuntimeEnvironment.getApplication(), screen)).setup().get();
            System.out.println("== " + screen.getSimpleName());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // An empty content area prints a note, so the header is not followed by nothing.
            if (content.getChildCount() == 0) {
                System.out.println("  (no views: the Flutter UI is drawn by the Dart side, which is not part of this build)");
            }
            for (int i = 0; i < content.getChildCount(); i++) {
                print(content.getChildAt(i), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // A view with NO_ID prints no name; any other id prints its resource entry name, e.g.
        // "#title".
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        // Only TextView and its subclasses, such as EditText and Button, show their text, quoted:
        // TextView#title: "Shop".
        String text = view instanceof TextView ? ": \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Recursion descends into every ViewGroup, so nested layouts print under their parent with
        // deeper indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
