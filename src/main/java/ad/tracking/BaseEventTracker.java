/*
 * Each hook looks up SdkContext's event sink on every call instead of caching it, and it skips a
 * null event or a missing sink. onEnqueue passes only the event id to notice. onDispatch runs a
 * TrackerUtils step on the event before updateEvent. emit passes the whole event to trackEvent.
 * Subclasses such as UserSetTracker supply enrich and priority.
 */
package ad.tracking;

import com.reyun.solar.engine.utils.TrackerUtils;

import app.log.Logger;
import app.report.TrackManager2;

/**
 * Shared enqueue, dispatch and emit steps for trackers that report to SdkContext's event sink.
 */
public abstract class BaseEventTracker extends EventPipeline {
    @Override
    public void onEnqueue(SolarEngineEvent event) {
        TrackManager2 trackManager = SdkContext.getInstance().getEventSink();
        if (event == null) {
            return;
        }

        if (trackManager != null) {
            trackManager.notice(event.getEventId());
        }
    }

    @Override
    public void onDispatch(SolarEngineEvent event) {
        // Only dispatch is wrapped in try/catch, so an exception from the TrackerUtils step or
        // from updateEvent is logged and swallowed here.
        try {
            if (event == null) {
                return;
            }
            TrackerUtils.qgqqpppppqpqpppqq(event);

            TrackManager2 trackManager = SdkContext.getInstance().getEventSink();
            if (trackManager != null) {
                trackManager.updateEvent(event);
            }

        } catch (Exception e) {
            Logger.error("SolarEngineTracker", "updateEvent error", e);
        }
    }

    @Override
    public void emit(SolarEngineEvent event) {
        TrackManager2 trackManager = SdkContext.getInstance().getEventSink();
        if (event == null) return;
        if (trackManager != null) {
            trackManager.trackEvent(event);
        }

    }

}
