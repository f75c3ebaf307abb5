/*
 * Lazily creates three shared executors, each on its first execute call, and submits tasks wrapped
 * in RunnableWrapper so their exceptions are logged. Each pool uses DiscardPolicy, so rejected
 * tasks are dropped silently.
 */
package app.log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    public static volatile ThreadPoolExecutor commonExecutor;
    public static volatile ThreadPoolExecutor logReportExecutor;
    public static volatile ThreadPoolExecutor trackerExecutor;

    public static void executeCommon(Runnable runnable) {
        initCommonExecutor();
        commonExecutor.execute(new app.log.RunnableWrapper(runnable, "SolarEngineCommon"));
    }

    public static void executeLogReport(Runnable runnable) {
        initLogReportExecutor();
        logReportExecutor.execute(new app.log.RunnableWrapper(runnable, "SolarEngineLogReport"));
    }

    public static void executeTracker(Runnable runnable) {
        initTrackerExecutor();
        trackerExecutor.execute(new app.log.RunnableWrapper(runnable, "SolarEngineTracker"));
    }

    public static void initCommonExecutor() {
        if (commonExecutor != null) {
            return;
        }
        // With no core threads and a SynchronousQueue, each submit hands off to an idle thread or
        // starts a new one, with no bound. Idle threads exit after 60 seconds.
        commonExecutor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                r -> new Thread(r, "SolarEngineCommon"),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * The static lock makes concurrent first calls create only one executor.
     */
    public static synchronized void initLogReportExecutor() {
        if (logReportExecutor != null) {
            return;
        }
        // A single thread with an unbounded queue runs log-report tasks one at a time, in
        // submission order.
        logReportExecutor = new ThreadPoolExecutor(
                1,
                1,
                1000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SolarEngineTracker"),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public static synchronized void initTrackerExecutor() {
        if (trackerExecutor != null) {
            return;
        }
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks once the two core
        // threads exist rather than growing toward the maximum of 10.
        trackerExecutor = new ThreadPoolExecutor(
                2,
                10,
                1000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SolarEngineTracker"),
                new ThreadPoolExecutor.DiscardPolicy());
    }
}
