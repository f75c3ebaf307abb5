/*
 * Writes log lines to a file under the app-specific external files directory through one shared
 * instance. init resolves and creates the directory, prunes history files and creates a
 * timestamped log file. Only after that does log accept lines, queuing each on a single-thread
 * executor so writes keep call order and stay off the caller's thread. Each write checks that the
 * file is still writable and rotates it once it reaches 1 MiB. It then appends one formatted line.
 * Each pruning pass keeps just the newest history file.
 */
package app.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件日志记录器
 */
public class FileLogger {
    public static FileLogger instance;
    /**
     * Becomes true only when every step of init succeeds. Until then log drops all lines.
     */
    public boolean initialized = false;
    public File logDirectory;
    public File logFile;


    public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * A single worker thread runs the queued writes one at a time, in the order log submitted
     * them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();


    public static FileLogger getInstance() {
        if (instance == null) {
            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Calls after a successful init do nothing. A failed init leaves the flag false, so it can
        // be tried again.
        if (initialized) return;

        Context appContext = context.getApplicationContext();

        // Below API 29 the method returns and file logging stays off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.d("SESDK.FLogger", "Android 10+ doesn't need storage permission, systems below 10 don't support this feature");
            return;
        }

        logDirectory = resolveLogDirectory(appContext);
        if (logDirectory == null) {
            Log.e("SESDK.FLogger", "Failed to get log directory");
            return;
        }

        if (!ensureDirectory(logDirectory)) {
            Log.e("SESDK.FLogger", "Failed to create log directory: " + logDirectory.getAbsolutePath());
            return;
        }

        // Pruning runs before the current file is created. The current file's name has no _history
        // part, so the filter never matches it.
        deleteOldLogs();

        if (!createLogFile()) {
            Log.e("SESDK.FLogger", "Failed to create log file");
            return;
        }

        initialized = true;
        Log.i("SESDK.FLogger", "File logger initialized, log directory: " + logDirectory.getAbsolutePath());
    }

    public void log(String level, String tag, String message) {
        if (!initialized || logFile == null) return;

        // Null arguments are rejected on the caller's thread, before anything is queued.
        if (level == null || tag == null || message == null) {
            Log.w("SESDK.FLogger", "Invalid log parameters: level=" + level + ", tag=" + tag + ", message=" + message);
            return;
        }

        executor.execute(() -> writeLog(level, tag, message));
    }

    private File resolveLogDirectory(Context context) {
        try {
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir == null) {
                Log.e("SESDK.FLogger", "External files directory is null");
                return null;
            }
            // The logs live in a fixed subfolder of the external files directory.
            return new File(externalDir, "SolarEngine");
        } catch (Exception e) {
            Log.e("SESDK.FLogger", "Failed to get log directory", e);
            return null;
        }
    }

    private boolean ensureDirectory(File directory) {
        try {
            if (directory.exists()) {
                // An existing path must be a writable directory. A plain file with that name makes
                // init fail.
                return directory.isDirectory() && directory.canWrite();
            }
            return directory.mkdirs() && directory.canWrite();
        } catch (Exception e) {
            Log.e("SESDK.FLogger", "Failed to create log directory", e);
            return false;
        }
    }

    private boolean createLogFile() {
        try {
            String timestamp = fileNameFormat.format(new Date());
            // Names look like solar_engine_<yyyy-MM-dd_HH-mm-ss>.log. Two files created within the
            // same second share a name, and the existing file is then reused and appended to.
            String fileName = "solar_engine_" + timestamp + ".log";
            logFile = new File(logDirectory, fileName);

            if (!logFile.exists() && !logFile.createNewFile()) {
                Log.e("SESDK.FLogger", "Failed to create log file: " + logFile.getAbsolutePath());
                return false;
            }
            if (!logFile.canWrite()) {
                Log.e("SESDK.FLogger", "Log file is not writable: " + logFile.getAbsolutePath());
                return false;
            }
            return true;
        } catch (IOException e) {
            Log.e("SESDK.FLogger", "Failed to create log file", e);
            return false;
        }
    }

    private void writeLog(String level, String tag, String message) {
        try {
            if (!isLogFileWritable()) {
                Log.w("SESDK.FLogger", "Log file is not writable, skipping log write");
                return;
            }

            // The limit is 1024 * 1024 = 1,048,576 bytes. Size is checked before appending, so a
            // file can pass the limit by up to one line.
            if (logFile.length() >= 1024 * 1024) {
                if (!rotateLogFile()) {
                    Log.w("SESDK.FLogger", "Failed to rotate log file, skipping log write");
                    return;
                }
            }
            appendToFile(formatLine(level, tag, message));
        } catch (Exception e) {
            Log.e("SESDK.FLogger", "Failed to write log to file", e);
        }
    }

    private boolean isLogFileWritable() {
        return logFile != null && logFile.exists() && logFile.canWrite();
    }

    private void appendToFile(String logEntry) throws IOException {
        // The file is opened in append mode and closed after every line, so each line is flushed
        // to disk on its own.
        try (FileWriter writer = new FileWriter(logFile, true); PrintWriter out = new PrintWriter(writer)) {
            out.print(logEntry);
            out.flush();
        }
    }

    private String formatLine(String level, String tag, String message) {
        // For example, level I, tag Net and message ok give "[<time to milliseconds>] [I] [Net]
        // ok" followed by a newline.
        return String.format("[%s] [%s] [%s] %s\n", logDateFormat.format(new Date()), level, tag, message);
    }

    private boolean rotateLogFile() {
        if (logFile == null || !logFile.exists()) {
            return false;
        }

        try {
            // Every ".log" in the name is replaced. solar_engine_X.log becomes
            // solar_engine_X_history.log.
            String historyFileName = logFile.getName().replace(".log", "_history.log");
            File historyFile = new File(logDirectory, historyFileName);

            // A failed rename is only logged, and rotation still goes on to create a new file.
            if (logFile.renameTo(historyFile)) {
                Log.i("SESDK.FLogger", "Log file rotated: " + historyFile.getName());
            } else {
                Log.w("SESDK.FLogger", "Failed to rename log file for rotation");
            }

            if (!createLogFile()) {
                Log.e("SESDK.FLogger", "Failed to create new log file after rotation");
                return false;
            }

            // Pruning after the rename means the file just rotated is the newest history file and
            // is the one kept.
            deleteOldLogs();
            return true;
        } catch (Exception e) {
            Log.e("SESDK.FLogger", "Failed to rotate log file", e);
            return false;
        }
    }

    private void deleteOldLogs() {
        File[] logFiles = logDirectory.listFiles((dir, name) -> name.startsWith("solar_engine_") && name.contains("_history"));

        // listFiles returns null if the directory cannot be listed, and then nothing is deleted.
        if (logFiles == null) return;

        // Newest first; only the most recent history file is kept
        Arrays.sort(logFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        // Index 0 holds the newest file and is kept. A file that fails to delete is silently left
        // in place.
        for (int i = 1; i < logFiles.length; i++) {
            File file = logFiles[i];
            if (file.delete()) {
                Log.i("SESDK.FLogger", "Deleted old log file: " + file.getName());
            }
        }
    }

}
