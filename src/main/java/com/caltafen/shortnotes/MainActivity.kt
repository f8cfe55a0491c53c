/*
 * Hosts the Flutter UI and links it to a paired Wear OS device through the Wearable data layer.
 * Dart calls updateAndroidWatchValue on androidNativeChannel with five string lists, which are
 * packed into one DataMap and published as an urgent data item at /wear-path. When the engine is
 * configured, any notes WearListenerService queued as a JSON string in the watch-data preferences
 * are handed to Dart on WatchSyncChannel. onCreate also stores an engine in FlutterEngineCache
 * under my_engine_id, the key WearListenerService looks up.
 */
package com.caltafen.shortnotes

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint
import io.flutter.embedding.engine.FlutterEngineCache
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.Wearable
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    private val channelName = "androidNativeChannel"
    /**
     * Assigned in onCreate; the channel handler reads it only when a Dart call arrives.
     */
    lateinit var dataClient: DataClient
    private val wearPath = "/wear-path"
    private val logTag = "MyDataMAP....."

    /**
     * Each list is stored under a fixed key.
     */
    private fun buildDataMap(
        idList: ArrayList<String>,
        titleList: ArrayList<String>,
        bodyList: ArrayList<String>,
        noteIconList: ArrayList<String>,
        iconColorList: ArrayList<String>
    ): DataMap {
        // The receiving side must read the lists back with these same key strings, so renaming a
        // key here breaks that lookup.
        return DataMap().apply {
            putStringArrayList("idList", idList)
            putStringArrayList("titleList", titleList)
            putStringArrayList("bodyList", bodyList)
            putStringArrayList("noteIconList", noteIconList)
            putStringArrayList("iconColorList", iconColorList)
        }
    }

    private fun sendNotesToWatch(idList: ArrayList<String>,
                                 titleList: ArrayList<String>,
                                 bodyList: ArrayList<String>,
                                 noteIconList: ArrayList<String>,
                                 iconColorList: ArrayList<String>){

        val dataMap = buildDataMap(idList,titleList,bodyList,noteIconList,iconColorList)

        // putAll copies the built entries into the request's own map. Putting an item at the same
        // path again replaces the earlier data item, so the watch only sees the latest lists.
        val putDataMapRequest:PutDataMapRequest = PutDataMapRequest.create(wearPath).apply {
            this.dataMap.putAll(dataMap)
        }

        Log.d(logTag, "putDataMapRequest ====>" + putDataMapRequest.dataMap)

        // setUrgent asks the data layer to deliver the item right away instead of batching it.
        val request: PutDataRequest = putDataMapRequest.asPutDataRequest().setUrgent()
        // putDataItem returns at once. The listeners below run later with the outcome, so a
        // failure shows up only in the log and never reaches the Dart caller.
        val task: Task<DataItem> = dataClient.putDataItem(request)
        try {
            task
                .addOnSuccessListener { dataItem ->
                    Log.d("IsSuccess", "run: $dataItem") /* log success */
                }
                .addOnFailureListener { failure ->
                    Log.d("failure", "run: $failure") /* log failure */
                }
            task
                .addOnCompleteListener { result ->
                    if (result.isSuccessful()) {
                        Log.v(logTag, "========DataItem: Successful========")
                    } else {
                        Log.v(logTag, "Error while sending data item: ${result.exception?.message}")
                    }
                }
        } catch (e: Exception) {
            Log.e(logTag, "Task failed with exception: ${e.message}")
        }

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        Log.e(logTag,"main activity")
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName).setMethodCallHandler {
                call, result ->
            Log.e(logTag,"method call"+call.method)
            if(call.method == "updateAndroidWatchValue" ) {
                // Dart must pass at least five string lists in the order ids, titles, bodies,
                // icons, colors. The cast is unchecked, and indexing a shorter list throws.
                val list = call.arguments as ArrayList<ArrayList<String>>
                Log.d("TAG", "Array ===> ${list.size}")
                this.sendNotesToWatch(list[0], list[1], list[2], list[3], list[4])
                print(list.size)
                // The Dart call completes as soon as the request is queued, before delivery is
                // confirmed.
                result.success(null)
            } else {
                result.notImplemented()
            }
        }

       // WearListenerService appends watch notes to this queue. They are still here if the cached
       // engine was missing when they arrived.
       val prefs = getSharedPreferences("watch-data", MODE_PRIVATE)
           val allNotes = prefs.getString("notes","")

        // A missing or empty queue skips the channel call entirely.
        if(allNotes != null && allNotes.length > 0){
            Log.e(logTag, "configureFlutterEngine: $allNotes" )
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger
                ,"WatchSyncChannel").apply {
                    invokeMethod("receiveNoteFromWearOS",allNotes, object : MethodChannel.Result {
                        // The key is cleared once the Dart side has taken the notes, so the same
                        // notes are not sent to Flutter twice, and none are lost if it never does.
                        override fun success(result: Any?) {
                            val editor = prefs.edit()
                            editor.remove("notes")
                            editor.apply()
                        }
                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                        override fun notImplemented() {}
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataClient = Wearable.getDataClient(this)
        // A recreated activity reuses the cached engine instead of starting another Dart isolate.
        val engine = FlutterEngineCache.getInstance().get("my_engine_id") ?: FlutterEngine(this).apply {
            dartExecutor.executeDartEntrypoint(DartEntrypoint.createDefault())
        }
        // Storing the engine under my_engine_id lets WearListenerService find a running Dart
        // engine to push watch notes into.
        FlutterEngineCache.getInstance()
            .put("my_engine_id", engine)
    }
}
