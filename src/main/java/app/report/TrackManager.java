/*
 * Lazily builds and caches, per named tracker, the parts of the event pipeline: config, listener,
 * storage engine, report manager and the event callback that chains them. The storage engine,
 * report manager, event callback, animator and cache settings use double-checked locking on the
 * shared TrackManager.class lock, so concurrent first calls create each of them once. The callback
 * is a SafeEventHandler around an EventProcessor fed by the storage engine and report manager.
 * setContext must come before the first getStorageEngine call, because the database helper takes
 * the context at that point.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import app.network.CacheSettings;

import java.util.List;

import app.log.Logger;

import ad.tracking.SolarEngineEvent;

import app.network.RequestManager;

public class TrackManager {
    public final String name;
    public volatile EventCallback eventCallback;
    public Context context;
    public TrackConfig config;
    public volatile EventDatabaseManager storageEngine;
    public volatile ReportManager2 eventHandler;
    public SolarEventListener cachedListener;
    public volatile ItemAnimatorCompat animatorCompat;

    public void setConfig(TrackConfig config) {
        this.config = config;
    }

    public TrackManager(String name, TrackManager2 tracker) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ItemAnimatorCompat getAnimatorCompat() {
        // The unlocked read of the volatile field skips the lock once the value is set. The
        // recheck under the lock keeps a second thread from replacing an instance the first
        // already made.
        if (EventCursorUtils.isNull(animatorCompat)) {
            synchronized (TrackManager.class) {
                if (EventCursorUtils.isNull(animatorCompat)) {
                    this.animatorCompat = new ItemAnimatorCompat();
                }
            }
        }
        return animatorCompat;
    }

    public int getMaxRetries() {
        // Catches a negative value written straight into the Builder's public field, bypassing
        // setMaxRetries; zero is passed through unchanged.
        if (this.getConfig().maxRetries < 0) {
            return 50;
        }
        return this.getConfig().maxRetries;
    }

    public String getDbName() {
        // A null or empty name gives "default.db"; a name of "ads" gives "ads.db".
        if (TextUtils.isEmpty(getName())) {
            return String.format("%s.db", "default");
        }
        return String.format("%s.db", getName());
    }

    public ReportDecorator getDecorator() {
        // Returns the result of copy() on each call and reads config directly rather than through
        // getConfig, so it needs a config with a decorator already set.
        return this.config.decorator.copy();
    }

    public int getTimeoutMillis() {
        // Negative values come out as 0, e.g. -5 gives 0.
        return Math.max(this.getConfig().timeoutMillis, 0);
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SolarEventListener getListener() {
        SolarEventListener configListener = getConfig().listener;
        // The first call fixes the result: the config's listener, or a do-nothing listener if none
        // was set. Later calls return that cached listener even if the config changes, and this
        // path takes no lock.
        if (cachedListener == null) {
            if (configListener == null) {
                configListener = new SolarEventListener() {
                    @Override
                    public void onEventReportStart(List<SolarEngineEvent> events) {

                    }

                    @Override
                    public void onEventReportEnd(List<SolarEngineEvent> pendingEvents, int statusCode, String responseMessage) {

                    }

                    @Override
                    public void onEventTrack(SolarEngineEvent event) {

                    }

                    @Override
                    public void onEventDiscarded(SolarEngineEvent event) {

                    }

                    @Override
                    public void onReportError(int eventCode, String className, String functionName, String message, Exception e) {

                    }
                };
            }

            return this.cachedListener = configListener;
        } else {
            return this.cachedListener;
        }
    }

    public void startTracking() {
        try {
            // Failures while starting are logged under the "TrackManager" tag instead of thrown to
            // the caller.
            getEventHandler().start();
        } catch (Exception e) {
            Logger.error("TrackManager", "start error", e);
        }
    }

    public CacheSettings getCacheSettings() {
        if (EventCursorUtils.isNull(this.getConfig().settings)) {
            synchronized (TrackManager.class) {
                if (EventCursorUtils.isNull(this.getConfig().settings)) {
                    // The created settings are written into the shared TrackConfig object, so
                    // every later reader of config.settings sees them.
                    this.getConfig().settings = RequestManager.createCacheSettings();
                }
            }
        }
        return this.getConfig().settings;
    }

    public ReportManager2 getEventHandler() {
        if (EventCursorUtils.isNull(eventHandler)) {
            synchronized (TrackManager.class) {
                if (EventCursorUtils.isNull(eventHandler)) {
                    eventHandler = new ReportManager2(this);
                }
            }
        }
        return eventHandler;
    }

    public EventDatabaseManager getStorageEngine() {
        if (EventCursorUtils.isNull(storageEngine)) {
            synchronized (TrackManager.class) {
                if (EventCursorUtils.isNull(storageEngine)) {
                    String tableName = this.getTableName();
                    // The database file comes from getDbName, the table is always "event_table",
                    // and the listener passed in is the cached one from getListener.
                    storageEngine = new EventDatabaseManager(new EventDatabaseHelper(this.getContext(), this.getDbName(), tableName), tableName, this.getListener());
                }
            }
        }
        return storageEngine;
    }

    public String getTableName() {
        return "event_table";
    }

    public TrackConfig getConfig() {
        if (config == null) {
            // A default config has 50 retries, 15000 ms, a batch of 200 and no decorator, listener
            // or settings. It is created without locking.
            config = new TrackConfig.Builder().build();
        }
        return config;
    }

    public EventCallback getEventCallback() {
        if (EventCursorUtils.isNull(eventCallback)) {
            synchronized (TrackManager.class) {
                if (EventCursorUtils.isNull(eventCallback)) {
                    // Building the callback calls getStorageEngine and getEventHandler, which take
                    // the same class lock. Java monitors are reentrant, so this thread, already
                    // holding the lock, does not block itself.
                    eventCallback = new SafeEventHandler(new EventProcessor(getStorageEngine(), getEventHandler()));
                }
            }
        }
        return eventCallback;
    }
}
