package app.report;

import ad.tracking.SolarEngineEvent;

/**
 * The steps an event goes through: stored when tracked, dispatched, and updated later.
 */
public interface EventCallback {
    void dispatchEvent(SolarEngineEvent event);
    void storeEvent(SolarEngineEvent event);
    void updateEvent(SolarEngineEvent event);
}
