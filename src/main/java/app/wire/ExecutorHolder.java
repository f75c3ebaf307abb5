/*
 * Shares process-wide defaults: a lazily created cached thread pool, a value converter and a
 * 4096-byte buffer size.
 */
package app.wire;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import codec.ConverterBase;

public abstract class ExecutorHolder {
    public static volatile Executor executor;
    public static ConverterBase converter = new ValueConverter();
    public static int defaultBufferSize = 1<<12;

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHolder.class) {
                // The second null check under the lock stops two racing callers from each creating
                // a pool.
                if (executor == null) executor = Executors.newCachedThreadPool();
            }
        }
        return executor;
    }
}
