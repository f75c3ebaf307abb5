// Stand-in for the TradPlus test-tools library (not served): runs its tasks off the main thread.
package com.tradplus.meditaiton.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TPTaskManager {
    private static final TPTaskManager INSTANCE = new TPTaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TPTaskManager getInstance() {
        return INSTANCE;
    }

    public void run_proxy(Runnable task) {
        executor.execute(task);
    }
}
