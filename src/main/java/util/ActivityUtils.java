/*
 * Permission checks go through Context.checkSelfPermission.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public abstract class ActivityUtils {

    public static boolean hasPermission(Context context, String permission) {
        // True only when the result is PERMISSION_GRANTED.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // Gives the same answer as hasPermission.
        return hasPermission(context, permission);
    }
}
