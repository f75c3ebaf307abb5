/*
 * Contract for SolarEngineEventListener: report start and end receive the pending batch, and end
 * also gets a status code and message; the other hooks take single events.
 */
package app.report;

import java.util.List;

import ad.tracking.SolarEngineEvent;

/**
 * Callbacks around event tracking and batch reporting.
 */
public interface SolarEventListener {
    void onEventReportStart(List<SolarEngineEvent> pendingEvents);

    void onEventReportEnd(List<SolarEngineEvent> pendingEvents, int statusCode, String responseMessage);

    void onEventTrack(SolarEngineEvent event);

    void onEventDiscarded(SolarEngineEvent event);

    void onReportError(int eventCode, String className, String functionName, String message, Exception e);
}
