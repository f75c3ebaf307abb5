/*
 * Both device id accessors ignore the context and return an empty string.
 */
package app.log;

import android.content.Context;

public abstract class DeviceIdProvider {
    public static String getPrimaryId(Context context) {
        return "";
    }

    public static String getSecondaryId(Context context) {
        return "";
    }
}
