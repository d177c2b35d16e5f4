/*
 * Wraps the private app_prefs file holding the chosen event id, the chosen university id and the
 * data-ready flag. The ids default to an empty string and the flag to false. apply updates the
 * in-memory values at once and writes to disk later.
 */
package core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getSelectedEventId(Context context) {
        return prefs(context).getString("event_id", "");
    }

    public static void setSelectedEventId(Context context, String eventId) {
        prefs(context).edit().putString("event_id", eventId).apply();
    }

    public static String getSelectedUniId(Context context) {
        return prefs(context).getString("uni_id", "");
    }

    public static void setSelectedUniId(Context context, String uniId) {
        prefs(context).edit().putString("uni_id", uniId).apply();
    }

    public static boolean isDataReady(Context context) {
        return prefs(context).getBoolean("data_ready", false);
    }

    public static void setDataReady(Context context, boolean ready) {
        prefs(context).edit().putBoolean("data_ready", ready).apply();
    }
}
