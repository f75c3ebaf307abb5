/*
 * getInstance creates a single registry lazily, using a double-checked lock on the volatile
 * instance. register hooks it into the Application at most once. activityCount is the number of
 * starts minus stops seen since then. started stays null until the first event, then tracks
 * whether that count is above zero. Listeners hear every start and stop, not only when the app
 * moves between foreground and background.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the app's started activities from the moment it is registered with the Application, and
 * tells its listeners of every start and stop.
 */
public class AppLifecycleRegistry implements Application.ActivityLifecycleCallbacks {
    public static volatile AppLifecycleRegistry instance;
    /**
     * The copy-on-write list lets listeners be added while another thread notifies. Each loop
     * walks a snapshot, so a listener added mid-loop first hears the next event.
     */
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Read and written only inside the synchronized register, so repeated calls register the
     * callbacks once.
     */
    private boolean registered;
    private int activityCount;
    private Boolean started;

    public interface ActivityLifecycleListener {
        void onActivityLifecycle(boolean isStart);
    }

    public static AppLifecycleRegistry getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleRegistry.class) {
                if (instance == null) {
                    instance = new AppLifecycleRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Null until the first activity start or stop is seen.
     */
    public Boolean isStarted() {
        return started;
    }

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android delivers these callbacks on the main thread, which is what keeps these
        // unsynchronized updates in order.
        activityCount++;
        started = true;
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityLifecycle(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop for an activity started before register was called can push the count below zero.
        // started then becomes false.
        activityCount--;
        // For example, opening B from A gives B start (count 2) then A stop (count 1). started
        // stays true, but listeners still get false, so they should read isStarted or
        // getActivityCount for the app-wide state.
        started = activityCount > 0;
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityLifecycle(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
