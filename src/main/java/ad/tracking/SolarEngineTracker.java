/*
 * Handles log events. enrich stops the event when SdkContext has log recording disabled. Otherwise
 * it runs a TrackerUtils step with the app context and records the event's name as the _event_name
 * custom property. The enqueue and dispatch hooks are empty, and emit forwards a non-null event
 * only when a log sink exists.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.TrackerUtils;

import app.log.Logger;
import app.report.TrackManager2;

/**
 * Pipeline that sends events to SdkContext's log sink instead of its event sink.
 */
public class SolarEngineTracker extends EventPipeline {
    @Override
    public SolarEngineEvent enrich(SolarEngineEvent event) {
        if (!SdkContext.getInstance().isRecordLogEnabled()) {
            Logger.debug("SolarEngineTracker", "Log report is disabled");
            return null;
        }
        try {
            TrackerUtils.ggqpgqqppppqqq(SdkContext.getInstance().getAppContext(), event);
            event.updateCustomProperty("_event_name", event.getEventName());

            return event;
        } catch (Exception e) {
            Logger.error("SolarEngineTracker", "trackEvent error", e);
        }

        // On an exception the event is still returned, possibly without _event_name, so a failing
        // TrackerUtils step does not drop it.
        return event;
    }

    @Override
    public void onEnqueue(SolarEngineEvent event) {

    }


    @Override
    public void onDispatch(SolarEngineEvent event) {

    }

    @Override
    public void emit(SolarEngineEvent event) {
        if (event == null) return;
        TrackManager2 trackManager = SdkContext.getInstance().getLogSink();
        if (trackManager == null) return;
        trackManager.trackEvent(event);
    }

    @Override
    public int priority() {
        return 2;
    }
}
