// Stand-in for the home_widget plugin's HomeWidgetLaunchIntent (its Android part is not served
// here): a PendingIntent that opens an activity, with an optional uri as the intent's data.
package es.antonborri.home_widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class HomeWidgetLaunchIntent {
    private HomeWidgetLaunchIntent() {
    }

    public static <T extends Activity> PendingIntent getActivity(Context context, Class<T> activityClass) {
        return getActivity(context, activityClass, null);
    }

    public static <T extends Activity> PendingIntent getActivity(Context context, Class<T> activityClass, Uri uri) {
        Intent intent = new Intent(context, activityClass).setData(uri);
        // Sets no action, though the plugin sets its own launch action.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
