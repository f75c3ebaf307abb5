/*
 * Logging target with four methods, each taking a format string and varargs; AppLog calls w and d.
 */
package app.log2;

public interface LogSink {
    void w(String format, Object... args);
    void d(String format, Object... args);
    void i(String format, Object... args);
    void e(String format, Object... args);
}
