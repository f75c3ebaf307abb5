package app.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The serial background executor of one event sink: its tasks run one after another.
 */
public class ItemAnimatorCompat {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SolarEngineTrack");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
