/*
 * Receives data items from the Wearable data layer and, for items on "/wear-path", replaces the
 * locally stored note lists and opens WearableActivity with them. Each changed item's data map
 * supplies four string lists. Gson JSON-encodes them into the same four SharedPreferences keys
 * that CreateActivity prepends to, so a sync overwrites any notes created locally since the last
 * one. The same lists also go to WearableActivity as Intent extras.
 */
package com.caltafen.shortnotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyListenerService extends WearableListenerService {



    public static final String WEARABLE_DATA_PATH = "/wear-path";
    public static final String TAG = "MyDataMAP.....";


    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.getDataClient(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        super.onDataChanged(dataEventBuffer);
        Log.e(TAG, "onDataChanged: ========>");
        for (DataEvent event : dataEventBuffer) {
            // Deleted items are skipped, so removing the data item leaves the stored notes and the
            // screen unchanged.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                String path = event.getDataItem().getUri().getPath();
                // Path matching ignores case, so "/Wear-Path" is also accepted; a null path is
                // skipped.
                if (path != null && path.equalsIgnoreCase(WEARABLE_DATA_PATH)) {
                    DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                    Log.v(TAG, "Data Map received on wearable device" + dataMap);
                    Intent intent = new Intent(this, WearableActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // A service has no activity task of its own, so NEW_TASK is needed to start an
                    // activity; CLEAR_TASK makes WearableActivity the root of a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // A missing key yields null here; Gson then encodes it as the string "null",
                    // which CreateActivity reads back as null and replaces with an empty list.
                    ArrayList<String> titles = dataMap.getStringArrayList("titleList");
                    ArrayList<String> body = dataMap.getStringArrayList("bodyList");
                    ArrayList<String> icon = dataMap.getStringArrayList("noteIconList");
                    ArrayList<String> iconBgColor = dataMap.getStringArrayList("iconColorList");

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    Gson gson = new Gson();

                    String jsonTitles = gson.toJson(titles);
                    String jsonBodies = gson.toJson(body);
                    String jsonIcons = gson.toJson(icon);
                    String jsonIconBgColors = gson.toJson(iconBgColor);


                    editor.putString("title", jsonTitles);
                    editor.putString("body", jsonBodies);
                    editor.putString("icon", jsonIcons);
                    editor.putString("iconBgColor", jsonIconBgColors);
                    editor.apply();


                    // Logs "true" when the title list is missing from the data map.
                    Log.v(TAG, titles != null ? "false" : "true");

                    intent.putStringArrayListExtra("titleList", titles);
                    // The body list's extra key, "noteBodyList", differs from its data map key,
                    // "bodyList", so readers of the Intent must use "noteBodyList".
                    intent.putStringArrayListExtra("noteBodyList", body);
                    intent.putStringArrayListExtra("noteIconList", icon);
                    intent.putStringArrayListExtra("iconColorList", iconBgColor);


                    intent.putExtra("titleList", titles);
                    startActivity(intent);
                }
            }
        }
    }
}
