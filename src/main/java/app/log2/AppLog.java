/*
 * Static logging front that forwards warn and debug calls to the LogSink set on the shared
 * instance, dropping them while no sink is set.
 */
package app.log2;

public final class AppLog {

    public static final AppLog instance = new AppLog();

    public LogSink sink;

    public static void warn(String format, Object... args) {
        LogSink current = instance.sink;
        if (current != null) {
            current.w(format, args);
        }
    }

    public static void debug(String format, Object... args) {
        LogSink current = instance.sink;
        if (current != null) {
            current.d(format, args);
        }
    }
}
