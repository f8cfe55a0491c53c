/*
 * Collects a title and a note body and, when the body is not blank, saves the note locally and
 * sends it over the Wearable data layer. The save button calls validateCreateNote, which on
 * success calls saveNoteAndSendToApp. That method prepends the note to four JSON-encoded string
 * lists in default SharedPreferences (title, body, icon, iconBgColor), which MyListenerService
 * also overwrites. It then puts a data item and opens WearableActivity once the put succeeds. The
 * four lists stay parallel by index.
 */
package com.caltafen.shortnotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CreateActivity extends AppCompatActivity {

    String WEARABLE_DATA_PATH = "/phone-path";
    Button save;
    EditText title, note;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_create);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        title = findViewById(R.id.title);
        note = findViewById(R.id.note);
        save = findViewById(R.id.save);
        note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the required-field error as soon as the body has any text; only
                // validateCreateNote sets the error again.
                if (s.length() > 0)
                    note.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        save.setOnClickListener(v -> {
            validateCreateNote(title.getText().toString(), note.getText().toString());
        });

    }
    /**
     * Only the body is required: a blank or whitespace-only body such as "  " sets the error and
     * saves nothing, while an empty title is accepted.
     */
    void validateCreateNote(String t, String n){
        if(n.trim().isEmpty())
            note.setError("This field is required");
        else {
            note.setError(null);
            saveNoteAndSendToApp(t, n);
        }
    }

    void saveNoteAndSendToApp(String t, String n){
        // The outgoing data item carries the color as "0xff6D4F9B", while the locally stored color
        // below uses the "#6D4F9B" form that DetailsActivity passes to Color.parseColor.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(WEARABLE_DATA_PATH);
        putDataMapRequest.getDataMap().putString("title", t);
        putDataMapRequest.getDataMap().putString("note", n);
        putDataMapRequest.getDataMap().putString("icon", "Note");
        putDataMapRequest.getDataMap().putString("color", "0xff6D4F9B");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();

        String jsonTitle = sharedPreferences.getString("title", null);
        String jsonBody = sharedPreferences.getString("body", null);
        String jsonIcon = sharedPreferences.getString("icon", null);
        String jsonIconBgColor = sharedPreferences.getString("iconBgColor", null);

        // TypeToken keeps the ArrayList<String> generic type, so Gson decodes each stored JSON
        // array into a list of strings.
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> titles = gson.fromJson(jsonTitle, type);
        ArrayList<String> body = gson.fromJson(jsonBody, type);
        ArrayList<String> icon = gson.fromJson(jsonIcon, type);
        ArrayList<String> iconBgColor = gson.fromJson(jsonIconBgColor, type);
        // Nothing stored yet (or "null" stored by a sync without lists): start from empty lists
        if (titles == null) titles = new ArrayList<>();
        if (body == null) body = new ArrayList<>();
        if (icon == null) icon = new ArrayList<>();
        if (iconBgColor == null) iconBgColor = new ArrayList<>();


        // Inserting at index 0 in all four lists keeps the newest note first and keeps entry i of
        // every list describing the same note; with two stored notes, the new one becomes index 0
        // and the others shift to 1 and 2.
        titles.add(0,t);
        body.add(0,n);
        icon.add(0,"Note");
        iconBgColor.add(0,"#6D4F9B");

        String jsonTitles = gson.toJson(titles);
        String jsonBodies = gson.toJson(body);
        String jsonIcons = gson.toJson(icon);
        String jsonIconBgColors = gson.toJson(iconBgColor);


        editor.putString("title", jsonTitles);
        editor.putString("body", jsonBodies);
        editor.putString("icon", jsonIcons);
        editor.putString("iconBgColor", jsonIconBgColors);
        // apply() writes asynchronously and runs before the send, so the note stays stored locally
        // whether or not the data item is delivered.
        editor.apply();


        Log.e("", "saveNoteAndSendToApp: "+jsonIconBgColor );

        // The screen changes only in the success listener; no failure listener is attached, so a
        // failed put leaves this screen open.
        Wearable.getDataClient(this).putDataItem(putDataMapRequest.asPutDataRequest())
                .addOnSuccessListener(new OnSuccessListener<DataItem>() {
                    @Override
                    public void onSuccess(DataItem dataItem) {
                        System.out.println("Note sent successfully: " + dataItem);

                        Intent intent = new Intent(CreateActivity.this, WearableActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts WearableActivity as the root of
                        // a fresh task, which drops this screen from the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }
}
