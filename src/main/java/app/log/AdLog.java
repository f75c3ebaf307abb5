/*
 * Every method funnels into one of Log.d, Log.i, Log.w or Log.e, guarded by the same enabled flag,
 * which starts false, so nothing is written until setEnabled(true). Many names share a level: log
 * and debug reach d; logInfo, logMessage and logSession reach info; logError, logFailed and error
 * reach e. The one-argument forms use the AdLog tag.
 */
package app.log;

import android.util.Log;

/** The app's logger: logcat output, switched on for debug builds by {@link #setEnabled}. */
public final class AdLog {
    private static final String TAG = "AdLog";
    /**
     * volatile, so a change made on one thread is seen by every thread that logs.
     */
    private static volatile boolean enabled;

    /**
     * Private, so the class is used only through its static methods.
     */
    private AdLog() {}

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        d(TAG, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String message) {
        info(TAG, message);
    }

    public static void logSession(String message) {
        info(TAG, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void logFailed(String tag, String message) {
        e(tag, message);
    }

    public static void d(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            // Log.e appends the throwable's stack trace to the message.
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
