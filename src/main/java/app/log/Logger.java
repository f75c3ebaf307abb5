/*
 * Sends each log call to logcat under an "SE."-prefixed tag and, through writeLog, to FileLogger
 * when file logging is on. Until init runs, writeLog buffers entries in tempLogs, keeping the
 * newest 1000. init sets the flag under the tempLogs lock, then flushes the buffer to FileLogger
 * or drops it. Debug calls reach logcat only when isDebugEnabled is true, but they always go to
 * writeLog.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Logger {
    /**
     * Its monitor guards the list and also orders the initialized flag against buffering.
     */
    public static final List<TempLog> tempLogs = new ArrayList<>();
    public static volatile boolean initialized = false;
    public static boolean fileLogEnabled;
    public static boolean debugEnabled;
    public static AtomicBoolean debugSwitch;

    /**
     * The timestamp is taken when the entry is buffered, but flushTempLogs passes only level, tag
     * and message on.
     */
    public static class TempLog {
        public final String level;
        public final String message;
        public final String tag;
        public final long timestamp;

        public TempLog(String level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.timestamp = System.currentTimeMillis();
        }
    }

    private static String formatTag(String tag) {
        // For example, tag "Net" becomes "SE.Net".
        return String.format("SE.%s", tag);
    }

    public static void info(String tag, String message) {
        Log.i(formatTag(tag), message);
        writeLog("INFO", tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(formatTag(tag), message, throwable);
        // The stack trace is appended after a newline so the file entry carries it.
        writeLog("ERROR", tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    public static void errorLog(String tag, String message) {
        Log.e(formatTag(tag), message);
        writeLog("ERROR", tag, message);
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(formatTag(tag), message);
        }
        writeLog("DEBUG", tag, message);
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(formatTag(tag), message, throwable);
        }
        writeLog("DEBUG", tag, message + "\n" + Log.getStackTraceString(throwable));
    }

    public static boolean isDebugEnabled() {
        if (debugSwitch != null) {
            // While a switch is set, each call overwrites debugEnabled, so a direct assignment
            // lasts only until the next check.
            debugEnabled = debugSwitch.get();
        }
        return debugEnabled;
    }

    public static void warn(String tag, String message) {
        Log.w(formatTag(tag), message);
        writeLog("WARN", tag, message);
    }

    public static void init(boolean fileLog, Context context) {
        fileLogEnabled = fileLog;
        synchronized (tempLogs) {
            // Because the flag is set under the lock, writeLog's locked recheck either buffers
            // before this point or writes directly after it, so the flush below sees every
            // buffered entry.
            initialized = true;
        }
        if (fileLogEnabled && context != null) {
            FileLogger.getInstance().init(context.getApplicationContext());
            flushTempLogs();
        } else {
            // With file logging off or no context, buffered entries are dropped and later writeLog
            // calls write nothing to file.
            clearTempLogs();
        }
    }

    public static void setDebugSwitch(AtomicBoolean switchObj) {
        debugSwitch = switchObj;
    }

    public static void writeLog(String level, String tag, String message) {
        // Until init() runs, entries are buffered in memory
        if (!initialized) {
            synchronized (tempLogs) {
                if (!initialized) {
                    // The tag is formatted here, so flushTempLogs passes entry.tag through
                    // unchanged.
                    cacheTempLog(level, formatTag(tag), message);
                    return;
                }
            }
        }
        if (fileLogEnabled) {
            try {
                FileLogger.getInstance().log(level, formatTag(tag), message);
            } catch (Exception e) {
                // Reports only to logcat, so a failing file write cannot recurse into writeLog.
                Log.e(formatTag("Logger"), "Failed to write log to file", e);
            }
        }
    }

    public static void cacheTempLog(String level, String tag, String message) {
        synchronized (tempLogs) {
            // At the cap, the 1001st buffered entry evicts index 0 before it is appended.
            if (tempLogs.size() >= 1000) {
                tempLogs.remove(0);
            }
            tempLogs.add(new TempLog(level, tag, message));
        }
    }

    public static void flushTempLogs() {
        synchronized (tempLogs) {
            if (!tempLogs.isEmpty()) {
                for (TempLog entry : tempLogs) {
                    // Each entry is caught on its own, so one failed write doesn't stop the rest,
                    // and the buffer is cleared either way.
                    try {
                        FileLogger.getInstance().log(entry.level, entry.tag, entry.message);
                    } catch (Exception e) {
                        Log.e(formatTag("Logger"), "Failed to flush temp log", e);
                    }
                }
                tempLogs.clear();
            }
        }
    }

    public static void clearTempLogs() {
        synchronized (tempLogs) {
            tempLogs.clear();
        }
    }
}
