package com.caltafen.shortnotes

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetProvider
import java.net.URLEncoder

class NotesWidgetProvider : HomeWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // Parallel to iconList: a name's position here picks the drawable at the same position, so
        // both arrays must keep the same order and length of 14. For example, "Lock" is at index 4
        // and selects ic_lock.
        val iconNameList = arrayOf("Note", "Email", "Credit Card", "Phone Call", "Lock", "Wifi", "Key", "Door","Transportation","Bag", "Calendar","Location", "Link","empty")
        // The last entry is the icon used for "empty"
        val iconList = arrayOf(R.drawable.ic_note, R.drawable.ic_email,R.drawable.ic_creditcard, R.drawable.ic_phone_call, R.drawable.ic_lock, R.drawable.ic_password ,R.drawable.ic_key, R.drawable.ic_door, R.drawable.ic_train,R.drawable.ic_bag, R.drawable.ic_calendar,R.drawable.ic_location,R.drawable.ic_link,R.drawable.ic_empty)

        // Parallel to colorList, with 13 entries each. "#5885A3" is at index 2 and selects
        // R.color.theme3, while "empty" selects theme13.
        val colorNameList = arrayOf("#6D4F9B","#F28989","#5885A3","#7A8C62","#EDA068","#912C67","#0C2F6F","#D12C24","#199C21", "#E6EE4A" ,"#48CABE", "#050FF1","empty")

        val colorList = arrayOf( R.color.theme1,R.color.theme2,R.color.theme3,R.color.theme4,R.color.theme5,R.color.theme6,R.color.theme7,R.color.theme8,R.color.theme9,R.color.theme10,R.color.theme11,R.color.theme12,R.color.theme13)

        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_layout).apply {
                // Tapping post_container opens MainActivity with no URI data.
                setOnClickPendingIntent(R.id.post_container, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java))
            }

            // Slot 0 is left untouched when body0 is missing or empty, so a note that has only a
            // title is not shown.
            if(widgetData.getString("body0", null) == null || widgetData.getString("body0", null)!!.length == 0){

            }else{
                // The stored name must match an entry exactly, because indexOf returns -1 for an
                // unknown name, which is out of range for iconList. A missing key falls back to
                // "empty", which selects ic_empty.
                views.setImageViewResource(R.id.tile_panel0, iconList[iconNameList.indexOf(widgetData.getString("icon0", "empty"))])
                // RemoteViews reaches the view's setBackgroundResource method through the generic
                // setInt call.
                views.setInt(R.id.tile_panel0, "setBackgroundResource",colorList[colorNameList.indexOf(widgetData.getString("color0", "empty"))])
                // Only an empty title falls back to the body. A null title fails this test and is
                // passed to the else branch as it is.
                if(widgetData.getString("title0", null)?.length == 0){
                    views.setTextViewText(R.id.title_text0,widgetData.getString("body0", null))
                }else{
                    views.setTextViewText(R.id.title_text0,widgetData.getString("title0", null))
                }
                // Copy Icon
                views.setImageViewResource(R.id.icon0, R.drawable.ic_copy)
                val copyIntent0 = Intent(context, CopyIconReceiver::class.java).apply {
                    putExtra("noteTitle",widgetData.getString("title0", null))
                    putExtra("noteBody",widgetData.getString("body0", null))
                }
                // Request codes 0 to 3 keep the four copy intents distinct. With equal codes, the
                // system would treat them as one PendingIntent, and FLAG_UPDATE_CURRENT would give
                // every copy button the last slot's extras. FLAG_IMMUTABLE supplies the explicit
                // mutability flag that newer Android releases require.
                val copyPendingIntent0 = PendingIntent.getBroadcast(
                    context, 0, copyIntent0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.icon0, copyPendingIntent0)

                // Edit Icon
                views.setImageViewResource(R.id.icon00, R.drawable.ic_edit)
                // The id is URL-encoded so spaces or & cannot break the query. For example, "a
                // b&c" becomes "a+b%26c".
                val idText = URLEncoder.encode(widgetData.getString("id0", null), "UTF-8")
                // The host and query key name the slot, and the query value is the note id, not
                // its body.
                views.setOnClickPendingIntent(R.id.icon00, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("notesWidget://titleClicked0?body0=$idText")))
            }

            // Slots 1 to 3 repeat slot 0's steps with their own keys, view ids and request codes.
            if(widgetData.getString("body1", null) == null || widgetData.getString("body1", null)!!.length == 0){

            }else{
                views.setImageViewResource(R.id.tile_panel1, iconList[iconNameList.indexOf(widgetData.getString("icon1", "empty"))])
                views.setInt(R.id.tile_panel1, "setBackgroundResource",colorList[colorNameList.indexOf(widgetData.getString("color1", "empty"))])
                if(widgetData.getString("title1", null)?.length == 0){
                    views.setTextViewText(R.id.title_text1,widgetData.getString("body1", null))
                }else{
                    views.setTextViewText(R.id.title_text1,widgetData.getString("title1", null))
                }


                // Copy Icon
                views.setImageViewResource(R.id.icon1, R.drawable.ic_copy)
                val copyIntent1 = Intent(context, CopyIconReceiver::class.java).apply {
                    putExtra("noteTitle",widgetData.getString("title1", null))
                    putExtra("noteBody",widgetData.getString("body1", null))
                }
                // Request code 1 keeps this copy intent apart from those of the other slots.
                val copyPendingIntent1 = PendingIntent.getBroadcast(
                    context, 1, copyIntent1,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.icon1, copyPendingIntent1)

                // Edit Icon
                views.setImageViewResource(R.id.icon01, R.drawable.ic_edit)
                // Same edit URI pattern as slot 0, with the id encoded inline.
                views.setOnClickPendingIntent(R.id.icon01, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("notesWidget://titleClicked1?body1=${URLEncoder.encode(widgetData.getString("id1", null), "UTF-8")}")))

            }

            if(widgetData.getString("body2", null) == null || widgetData.getString("body2", null)!!.length == 0){

            }else{
                views.setImageViewResource(R.id.tile_panel2, iconList[iconNameList.indexOf(widgetData.getString("icon2", "empty"))])
                views.setInt(R.id.tile_panel2, "setBackgroundResource",colorList[colorNameList.indexOf(widgetData.getString("color2", "empty"))])
                if(widgetData.getString("title2", null)?.length == 0){
                    views.setTextViewText(R.id.title_text2,widgetData.getString("body2", null))
                }else{
                    views.setTextViewText(R.id.title_text2,widgetData.getString("title2", null))
                }
                // Copy Icon
                views.setImageViewResource(R.id.icon2, R.drawable.ic_copy)
                val copyIntent2 = Intent(context, CopyIconReceiver::class.java).apply {
                    putExtra("noteTitle",widgetData.getString("title2", null))
                    putExtra("noteBody",widgetData.getString("body2", null))
                }
                // Request code 2 must stay unique among the four copy intents.
                val copyPendingIntent2 = PendingIntent.getBroadcast(
                    context, 2, copyIntent2,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.icon2, copyPendingIntent2)

                // Edit Icon
                views.setImageViewResource(R.id.icon02, R.drawable.ic_edit)
                views.setOnClickPendingIntent(R.id.icon02, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("notesWidget://titleClicked2?body2=${URLEncoder.encode(widgetData.getString("id2", null), "UTF-8")}")))

            }

            if(widgetData.getString("body3", null) == null || widgetData.getString("body3", null)!!.length == 0){

            }else{
                views.setImageViewResource(R.id.tile_panel3, iconList[iconNameList.indexOf(widgetData.getString("icon3", "empty"))])
                views.setInt(R.id.tile_panel3, "setBackgroundResource",colorList[colorNameList.indexOf(widgetData.getString("color3", "empty"))])
                if(widgetData.getString("title3", null)?.length == 0){
                    views.setTextViewText(R.id.title_text3,widgetData.getString("body3", null))
                }else{
                    views.setTextViewText(R.id.title_text3,widgetData.getString("title3", null))
                }
                // Copy Icon
                views.setImageViewResource(R.id.icon3, R.drawable.ic_copy)
                val copyIntent3 = Intent(context, CopyIconReceiver::class.java).apply {
                    putExtra("noteTitle",widgetData.getString("title3", null))
                    putExtra("noteBody",widgetData.getString("body3", null))
                }
                // Request code 3 completes the distinct set 0 to 3.
                val copyPendingIntent3 = PendingIntent.getBroadcast(
                    context, 3, copyIntent3,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.icon3, copyPendingIntent3)

                // Edit Icon
                views.setImageViewResource(R.id.icon03, R.drawable.ic_edit)
                views.setOnClickPendingIntent(R.id.icon03, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("notesWidget://titleClicked3?body3=${URLEncoder.encode(widgetData.getString("id3", null), "UTF-8")}")))

            }

            // Add note button
            views.setImageViewResource(R.id.iconadd, R.drawable.ic_post_add)
            // The add button is set even when every slot is empty. Its host, titleClicked, carries
            // no slot number, and its fixed query value is ClickOnAddNote.
            views.setOnClickPendingIntent(R.id.iconadd, HomeWidgetLaunchIntent.getActivity(context, MainActivity::class.java, Uri.parse("notesWidget://titleClicked?body=ClickOnAddNote")))

            // Nothing above depends on widgetId, so every widget receives the same views.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
