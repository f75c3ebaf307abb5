package data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's visitor id: made once, kept in preferences, read back on every start.
 */
public final class VisitorIds {
    private static String visitorId;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("visitor_ids", Context.MODE_PRIVATE);
        visitorId = prefs.getString("visitor_id", null);
        if (visitorId == null) {
            visitorId = UUID.randomUUID().toString();
            prefs.edit().putString("visitor_id", visitorId).apply();
        }
    }

    public static String getVisitorId() {
        return visitorId;
    }
}
