/*
 * Keeps one manager per non-empty key and forwards work to its TrackManager core. Each event
 * method hands a task to core.getAnimatorCompat().execute. The private do methods run that work,
 * and all except the query catch and log their exceptions. Tracking stores the event, then
 * dispatches it, then tells the listener. Updating passes the event through the callback and then
 * tells the listener.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;

import ad.tracking.SolarEngineEvent;

public final class TrackManager2 {

    public final TrackManager core;
    /**
     * Shared by every caller in the process, keyed by instanceKey, and never cleared here.
     */
    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();

    public TrackManager2(String instanceKey, Context context, TrackConfig config) {
        core = new TrackManager(instanceKey, this);
        core.setContext(context);
        core.setConfig(config);
    }

    public static TrackManager2 getInstance(String instanceKey, Context context, TrackConfig config) {
        // A null or empty key gives null instead of an instance.
        if (TextUtils.isEmpty(instanceKey)) return null;
        TrackManager2 trackManager = (TrackManager2) instances.get(instanceKey);
        if (EventCursorUtils.isNull(trackManager)) {
            trackManager = new TrackManager2(instanceKey, context, config);
            // If two threads race, putIfAbsent keeps the first instance and the other is dropped.
            // Context and config passed for a key that already exists are ignored.
            TrackManager2 existing = (TrackManager2) instances.putIfAbsent(instanceKey, trackManager);
            if (existing != null) trackManager = existing;
        }
        return trackManager;
    }

    private void doUpdateEvent(SolarEngineEvent event) {
        try {
            core.getEventCallback().updateEvent(event);
            core.getListener().onEventTrack(event);
        } catch (Exception e) {
            Logger.error("TrackManager", "updateEvent error", e);
        }
    }

    public void updateEvent(SolarEngineEvent event) {
        if (event == null) return;
        core.getAnimatorCompat().execute(() -> doUpdateEvent(event));
    }

    private void doTrackEvent(SolarEngineEvent event) {
        try {
            // An exception in any step skips the steps after it, including the listener call.
            core.getEventCallback().storeEvent(event);
            core.getEventCallback().dispatchEvent(event);
            core.getListener().onEventTrack(event);
        } catch (Exception e) {
            Logger.error("TrackManager", "trackEvent error", e);
        }
    }

    public void trackEvent(SolarEngineEvent event) {
        if (event == null) return;
        core.getAnimatorCompat().execute(() -> doTrackEvent(event));
    }

    private void doNotice(String eventId) {
        try {
            core.getEventHandler().addEventId(eventId);
        } catch (Exception e) {
            Logger.error("TrackManager", "notice error", e);
        }
    }

    public void notice(String eventId) {
        core.getAnimatorCompat().execute(() -> doNotice(eventId));
    }

    private void doQueryEvents(String eventName, String[] statuses, QueryCallback callback) {
        // This is not wrapped in a try, so a storage exception ends the task and the callback is
        // never called. A null callback just skips delivery.
        List events = core.getStorageEngine().getEventByEventName(eventName, statuses);
        if (callback != null) {
            callback.onQueryResult(events);
        }
    }

    public void queryEvents(String eventName, String[] statuses, QueryCallback callback) {
        core.getAnimatorCompat().execute(() -> doQueryEvents(eventName, statuses, callback));
    }

    public void flush() {
        // Runs startTracking directly on the caller's thread, not through getAnimatorCompat like
        // the other methods.
        core.startTracking();
    }

    public TrackManager getCore() {
        return core;
    }

    public interface QueryCallback {
        void onQueryResult(List<SolarEngineEvent> events);
    }
}
