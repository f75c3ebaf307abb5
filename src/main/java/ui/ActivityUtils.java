package ui;

import android.app.Activity;

/**
 * The title of an activity as an auto-track page title.
 */
public abstract class ActivityUtils {

    public static String getPageTitle(Activity activity) {
        CharSequence title = activity.getTitle();
        return title == null ? null : title.toString();
    }
}
