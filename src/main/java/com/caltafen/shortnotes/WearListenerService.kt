/*
 * Receives notes from the watch through the data layer and forwards them to Flutter. Each changed
 * item becomes a JSON object with title, note, icon and color, which is appended to a JSON array
 * queue in the watch-data preferences. A flush is then posted to the main thread, which sends the
 * whole queue to Dart on WatchSyncChannel through the engine cached under my_engine_id. Without
 * that engine, the queue stays stored for MainActivity to deliver.
 */
package com.caltafen.shortnotes

import io.flutter.plugin.common.MethodChannel
import io.flutter.embedding.engine.FlutterEngineCache
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import org.json.JSONArray
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService

class WearListenerService : WearableListenerService() {

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        super.onDataChanged(dataEvents)
        for (event in dataEvents) {
            // Deleted data items are ignored.
            if (event.type == DataEvent.TYPE_CHANGED) {
                val dataItem = DataMapItem.fromDataItem(event.dataItem)
                val title = dataItem.dataMap.getString("title")
                val note = dataItem.dataMap.getString("note")
                val icon = dataItem.dataMap.getString("icon")
                val color = dataItem.dataMap.getString("color")

                val noteMsg = JsonObject()
                noteMsg.addProperty("title",title)
                noteMsg.addProperty("note",note)
                noteMsg.addProperty("icon",icon)
                noteMsg.addProperty("color",color)
                // Saving before posting keeps the note even when no Flutter engine is running.
                saveNoteLocally(noteMsg) // save it to SharedPrefs too
                postToFlutter(noteMsg.toString())
            }
        }
    }
    // saveNoteLocally runs on the listener thread and sendDataToFlutter on the main thread. Both hold
    // this service's lock, so a note is never added between sending the queue and clearing it.
    @Synchronized
    private fun saveNoteLocally(note: JsonObject) {
        Log.e("TAG", "noteslist: ====> ${note}" )

        val prefs = getSharedPreferences("watch-data", MODE_PRIVATE)
        val allNotes = prefs.getString("notes","")

        // Stored text that does not parse as an array starts a new queue, dropping what was there.
        val noteslist:JSONArray = if(allNotes.isNullOrEmpty()) JSONArray() else try{
            JSONArray(allNotes)
        }catch (error:Exception){
            JSONArray()
        }

        noteslist.put(note)

        // apply updates the in-memory preferences immediately, so the flush posted next already
        // sees this note.
        prefs.edit().putString("notes",noteslist.toString()).apply()

        Log.e("TAG", "getDataLocally: ====> $noteslist" )
    }

    @Synchronized
    private fun sendDataToFlutter(data: String,context: Context){
        Log.e("TAG", "sendDataToFlutter: $data" )
        val flutterEngine = FlutterEngineCache.getInstance().get("my_engine_id")
        val prefs = context.getSharedPreferences("watch-data", MODE_PRIVATE)
        val allNotes = prefs.getString("notes","")

        if(allNotes != null && allNotes.length > 0){
            Log.e("TAG", "configureFlutterEngine: $allNotes" )
            flutterEngine?.dartExecutor?.binaryMessenger?.let {
                MethodChannel(it
                    ,"WatchSyncChannel")
                    .invokeMethod("receiveNoteFromWearOS",allNotes)
                // The whole queue was sent, not only the new note. It is removed right after the
                // call is issued, without waiting for Dart's reply.
                val editor = prefs.edit()
                editor.remove("notes")
                editor.apply()
            }
        }
    }
    private fun postToFlutter(data:String){
        // Channel calls must run on the main thread, while onDataChanged runs on a background
        // thread.
        Handler(Looper.getMainLooper()).post{
            sendDataToFlutter(data,this)
        }
    }
}
