/*
 * Creates daemon worker threads at priority 9 (normal 5 plus 4), renaming each default thread with
 * a fixed prefix and the given name as suffix.
 */
package app.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = Executors.defaultThreadFactory().newThread(r);
        t.setPriority(Thread.NORM_PRIORITY + 4);
        t.setName("solar-engine-" + t.getName() + "-" + threadName);
        t.setDaemon(true);
        return t;
    }
}
