/*
 * Runs delayed tasks one at a time on a single daemon thread, discarding both rejected submissions
 * and task failures.
 */
package app.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialScheduler {

    public final ScheduledThreadPoolExecutor executor;

    public SerialScheduler(String threadName, boolean allowCoreThreadTimeOut){
        executor = new ScheduledThreadPoolExecutor(
                1,
                new NamedThreadFactory(threadName),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // rejected tasks are dropped silently
                    }
                }
        );
        // With timeout enabled, the lone thread exits after 10 ms idle and a fresh one is created
        // on the next schedule call.
        if (allowCoreThreadTimeOut){
            executor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
            executor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Delay is in milliseconds; any Throwable from the task is caught and becomes a null result,
     * so task errors never make the returned future complete exceptionally.
     */
    public ScheduledFuture schedule(final Callable r, long delay){
        return executor.schedule(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return r.call();
                } catch (Throwable t){
                    return null;
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

}
