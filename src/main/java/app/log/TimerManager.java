/*
 * Runs keyed callbacks on one background HandlerThread. The tasks map holds the latest TimerTask
 * for each key, so callers can cancel or query by key. init must run before any schedule or cancel
 * call, because handler is null until then. A repeating task re-posts itself after each run, and a
 * one-shot task removes its own map entry.
 */
package app.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TimerManager {
    public final ConcurrentHashMap<String, TimerTask> tasks = new ConcurrentHashMap<>();
    public Handler handler;
    public boolean initialized = false;

    public interface TimerCallback {
        void onFire(String key);
    }

    public void init() {
        // A second init only logs and keeps the first thread and handler.
        if (this.initialized) {
            Logger.errorLog("SolarEngineTimer", "repeat call init");
            return;
        }
        this.initialized = true;
        HandlerThread handlerThread = new HandlerThread("SolarEngineTimer");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public static class TimerTask implements Runnable {
        public final TimerManager owner;
        public final String key;
        public final long interval;
        public final TimerCallback callback;
        public boolean cancelled = false;

        public TimerTask(TimerManager owner, String key, long interval, TimerCallback callback) {
            this.owner = owner;
            this.key = key;
            this.interval = interval;
            this.callback = callback;
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            // Checked here so that a run already dequeued does nothing once the task is cancelled.
            if (this.cancelled) {
                return;
            }
            try {
                this.callback.onFire(this.key);
            } catch (Exception e) {
                Logger.error("SolarEngineTimer", "Error in timer callback", e);
            }
            // A positive interval re-posts the task; otherwise it is a one-shot
            if (this.interval > 0) {
                // The next run is timed from the end of this callback, not from the previous
                // start.
                this.owner.handler.postDelayed(this, this.interval);
            } else {
                // The two-argument remove deletes the entry only if it still maps to this task, so
                // a newer task under the same key survives.
                this.owner.tasks.remove(this.key, this);
            }
        }
    }

    public void scheduleTask(String key, long delay, TimerCallback callback) {
        scheduleRepeating(key, delay, 0, callback);
    }

    public void scheduleOnce(long delay, TimerCallback callback) {
        // The generated key isn't returned, so this task can't be cancelled by key.
        scheduleRepeating(UUID.randomUUID().toString(), delay, 0, callback);
    }

    public void scheduleRepeating(String key, long delay, long interval, TimerCallback callback) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key is replaced with a random UUID.
            key = UUID.randomUUID().toString();
        }
        TimerTask timerTask = new TimerTask(this, key, interval, callback);
        // Reusing a key replaces the map entry but leaves the earlier task posted, and cancelTask
        // then reaches only the newest task.
        this.tasks.put(key, timerTask);
        this.handler.postDelayed(timerTask, delay);
    }

    public void cancelTask(String key) {
        TimerTask task;
        if (!TextUtils.isEmpty(key) && (task = this.tasks.remove(key)) != null) {
            // Marking the task cancelled and removing its queued posts both stop further runs,
            // including a repeat about to be re-posted.
            task.cancel();
            this.handler.removeCallbacks(task);
        }
    }

    public boolean isTaskRunning(String key) {
        TimerTask timerTask;
        // One-shot tasks leave the map after firing, so this is true only until then; repeating
        // tasks stay true until cancelled.
        if (TextUtils.isEmpty(key) || (timerTask = this.tasks.get(key)) == null || timerTask.cancelled) {
            return false;
        }
        return true;
    }
}
