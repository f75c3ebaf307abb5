package app.report;

import java.util.List;

import ad.tracking.SolarEngineEvent;

/**
 * Callbacks around event tracking and batch reporting. pendingEvents is a raw List.
 */
public interface SolarEventListener {
    void onEventReportStart(List<SolarEngineEvent> pendingEvents);

    void onEventReportEnd(List<SolarEngineEvent> pendingEvents, int statusCode, String responseMessage);

    void onEventTrack(SolarEngineEvent event);

    void onEventDiscarded(SolarEngineEvent event);

    void onReportError(int errorMsg, String errorCode, String functionName, String funciontMsg, Exception e);
}
