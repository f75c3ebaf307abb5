/*
 * Runs submitted tasks one after another on the shared pool, keeping one active and at most one
 * waiting; each wrapped task, when done, hands off to the waiting one.
 */
package app.wire;

import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public Runnable pending;
    public Runnable active;

    private Runnable wrapTask(Runnable task) {
        return () -> {
            try {
                task.run();
            } finally {
                // This runs in finally, so a task that throws still starts its successor.
                scheduleNext();
            }
        };
    }

    private synchronized void scheduleNext() {
        active = pending;
        pending = null;
        if (active != null) ExecutorHolder.getExecutor().execute(active);
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (active == null) ExecutorHolder.getExecutor().execute(active = wrapTask(command));
        else if (pending == null) pending = wrapTask(command);
    }
}
