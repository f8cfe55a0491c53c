/*
 * Shows a scrolling list of notes kept as four parallel string lists (title, body, icon name, icon
 * background color), where index i in each list describes one note. On creation it takes the lists
 * from the launching intent and stores them in default shared preferences as JSON. If no title
 * list came in, it reloads the lists from there instead. Each index present in all four lists
 * becomes an inflated row, and tapping a row opens the details screen with that note's values.
 * getNotes and saveNotes use the same four preference keys, so they must stay in step.
 */
package com.caltafen.shortnotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class WearableActivity extends AppCompatActivity {
    private TextView addIcon;
    /**
     * These lists must keep the same order and should have the same length, because rows are built
     * by reading the same index from each.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<String> noteBodyList = new ArrayList<>();
    ArrayList<String> noteIconList = new ArrayList<>();
    ArrayList<String> iconColorList = new ArrayList<>();
    ScrollView scrollView;
    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wearable);
        // With edge-to-edge drawing, the scroll view is padded by the system bar insets so rows
        // are not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.scroll_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        addIcon = findViewById(R.id.add_txt);
        scrollView = findViewById(R.id.scroll_view);
        linearLayout = findViewById(R.id.linear_layout);
        
        Intent intent = getIntent();
        ArrayList<String> intentTitleList = intent.getStringArrayListExtra("titleList");
        ArrayList<String> intentNoteBodyList = intent.getStringArrayListExtra("noteBodyList");
        ArrayList<String> intentNoteIconList = intent.getStringArrayListExtra("noteIconList");
        ArrayList<String> intentIconColorList = intent.getStringArrayListExtra("iconColorList");
        
        // Initialize or retrieve the data
        if (intentTitleList != null) {
            // A title list in the intent replaces the stored data. Missing companion lists become
            // empty, and then no row is built, since the loop below needs all four lists to reach
            // index i.
            titleList = intentTitleList;
            noteBodyList = intentNoteBodyList != null ? intentNoteBodyList : new ArrayList<>();
            noteIconList = intentNoteIconList != null ? intentNoteIconList : new ArrayList<>();
            iconColorList = intentIconColorList != null ? intentIconColorList : new ArrayList<>();
            // This overwrites all four preference entries, including any that came in empty.
            saveNotes(titleList, noteBodyList, noteIconList, iconColorList);
        } else {
            // Each call parses all four stored entries and returns only the one asked for. It
            // returns null when nothing has been saved yet, which the checks below replace with
            // empty lists.
            titleList = getNotes("title");
            noteBodyList = getNotes("body");
            noteIconList = getNotes("icon");
            iconColorList = getNotes("iconBgColor");
            // Ensure that lists are not null
            if (titleList == null) titleList = new ArrayList<>();
            if (noteBodyList == null) noteBodyList = new ArrayList<>();
            if (noteIconList == null) noteIconList = new ArrayList<>();
            if (iconColorList == null) iconColorList = new ArrayList<>();
        }
        
        Log.d("WearableActivity", "Title list size: " + titleList.size());
        Log.d("WearableActivity", "Note body list size: " + noteBodyList.size());
        Log.d("WearableActivity", "Note icon list size: " + noteIconList.size());
        Log.d("WearableActivity", "Icon color list size: " + iconColorList.size());
        
        // Add a view for each note
        for (int i = 0; i < titleList.size(); i++) {
            // Ensure we have corresponding items in all lists
            if (i < noteBodyList.size() && i < noteIconList.size() && i < iconColorList.size()) {
                // Rows are only made for indices below every list's size. For example, with 3
                // titles and 2 colors, indices 0 and 1 get rows and index 2 is logged and skipped.
                addItemView(titleList.get(i), noteBodyList.get(i), noteIconList.get(i), iconColorList.get(i));
            } else {
                Log.e("WearableActivity", "Skipping item due to mismatch in list sizes or empty list");
            }
        }
        
        addIcon.setOnClickListener(v -> {
            Intent createIntent = new Intent(getApplicationContext(), CreateActivity.class);
            startActivity(createIntent);
        });
    }

    /**
     * Inflating with linearLayout as parent but without attaching gives the row correct layout
     * params. The explicit addView at the end then appends rows in list order.
     */
    private void addItemView(String title, String body, String icon, String iconColor) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.list_item, linearLayout, false);

        TextView titleView = itemView.findViewById(R.id.note_title);
        TextView bodyView = itemView.findViewById(R.id.note_description);
        // The icon view's background comes from Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        ImageView iconView = itemView.findViewById(R.id.note_icon);

        // Set the title and body text; an empty title shows the body instead
        titleView.setText(title.isEmpty() ? body : title);
        // When the title is empty, the body already fills the title view, so the body view keeps
        // its layout default instead of repeating the text.
        if(!title.isEmpty())
            bodyView.setText(body);

        // Set the icon with background color
        iconView.setBackgroundColor(Color.parseColor(iconColor));

        // Icon names and their matching drawables
        String[] iconNames = {
                "Note", "Email", "Credit Card",
                "Phone Call", "Lock", "Wifi",
                "Key", "Door", "Transportation",
                "Bag", "Calendar", "Location",
                "Link"
        };

        // Matched to iconNames by position, so "Wifi" at index 5 maps to R.drawable.wifi. A new
        // icon must be added at the same index in both arrays.
        int[] iconIds = {
                R.drawable.note, R.drawable.email, R.drawable.credit_card,
                R.drawable.call, R.drawable.lock_outline, R.drawable.wifi,
                R.drawable.key, R.drawable.door, R.drawable.transportation,
                R.drawable.bag, R.drawable.calendar, R.drawable.location,
                R.drawable.link
        };

        // `icon` is the name of the icon
        int position = Arrays.asList(iconNames).indexOf(icon);
        // indexOf compares with exact, case-sensitive equals, so "wifi" or a null name gives -1.
        // The image then stays as the layout default and only an error is logged.
        if (position >= 0) {
            iconView.setImageResource(iconIds[position]);
        } else {
            // Handle the case where the icon name is invalid
            Log.e("WearableActivity", "Invalid icon name: " + icon);
        }
        // Set click listener on the item view to navigate to DetailsActivity
        itemView.setOnClickListener(v -> {
            // The lambda captures this row's own values, so each row opens details for its own
            // note.
            Intent intent = new Intent(WearableActivity.this, DetailsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("body", body);
            intent.putExtra("icon", icon);
            intent.putExtra("iconBgColor", iconColor);
            startActivity(intent);
        });

        linearLayout.addView(itemView);
    }

    /**
     * Gson returns null for a missing (null) string, and an unknown key also yields null. Stored
     * text that is not a JSON string array makes fromJson throw.
     */
    public ArrayList<String> getNotes(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String titleString = prefs.getString("title", null);
        String bodyString = prefs.getString("body", null);
        String iconString = prefs.getString("icon", null);
        String iconBgString = prefs.getString("iconBgColor", null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        ArrayList<String> titleList = gson.fromJson(titleString, type);
        ArrayList<String> bodyList = gson.fromJson(bodyString, type);
        ArrayList<String> iconList = gson.fromJson(iconString, type);
        ArrayList<String> iconBgList = gson.fromJson(iconBgString, type);

        return switch (key) {
            case "title" -> titleList;
            case "body" -> bodyList;
            case "icon" -> iconList;
            case "iconBgColor" -> iconBgList;
            default -> null;
        };
    }
    /**
     * Each list is stored as a JSON array string under the key that getNotes reads back.
     */
    public void saveNotes(ArrayList<String> titleList, ArrayList<String> noteBodyList, ArrayList<String> noteIconList, ArrayList<String> iconBgList) {
        //saves notes in shared preference
        Log.v("prefs","=====================in save notes");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String titleString = gson.toJson(titleList);
        String bodyString = gson.toJson(noteBodyList);
        String iconString = gson.toJson(noteIconList);
        String iconBgString = gson.toJson(iconBgList);
        editor.putString("title", titleString);
        editor.putString("body", bodyString);
        editor.putString("icon", iconString);
        editor.putString("iconBgColor", iconBgString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getNotes in this process already sees the new lists.
        editor.apply();
    }
}
