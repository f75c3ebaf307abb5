package app.report;

import ad.tracking.SolarEngineEvent;

/**
 * Per-event notifications for sent, failed and queued outcomes.
 */
public interface EventCallback {
    void onEventSent(SolarEngineEvent event);
    void onEventFailed(SolarEngineEvent event);
    void onEventQueued(SolarEngineEvent event);
}
