/*
 * Pipeline stage that marks an event ready when it has no dependency proxy or every dependency is
 * ready, and otherwise hands it to the proxy with a continuation back to this stage. Only ready
 * events reach the SDK's event sink, through emit and onDispatch.
 */
package ad.tracking;

import app.log.Logger;
import app.report.TrackManager2;

public class SolarEngineTracker2 extends EventPipeline {
    public final EventPipeline parentTracker;

    public SolarEngineTracker2(EventPipeline eventTracker) {
        this.parentTracker = eventTracker;
    }

    @Override
    public SolarEngineEvent enrich(SolarEngineEvent ev) {
        if (ev == null) {
            return null;
        }

        Logger.debug("SolarEngineEventTrackerForSDKStart", " trackEvent: "
                + " name = "
                + ev.getEventType().getEventName()
                + " status = " + ev.getStatus()
                + " isReady = " + ev.isReady()
                + " dependency = " + (ev.getEventParams() == null ? null : ev.getEventParams().toJson()));

       DependencyProxy proxy = ev.getEventParams();


        boolean ready = proxy == null || proxy.isAllReady();
        ev.setReady(ready);



        // Not ready implies the proxy is non-null, so this call never sees a null proxy; the event
        // is still returned unready.
        if (!ready) {
            proxy.dispatchEvent(ev, new SolarEngineTrackFilter.TrackContinuation(this, ev));
        }

        return ev;
    }

    @Override
    public void onEnqueue(SolarEngineEvent ev) {
    }

    @Override
    public void onDispatch(SolarEngineEvent ev) {
        // Without a registered sink the event is dropped silently.
        TrackManager2 trackManager = SdkContext.getInstance().getEventSink();
        if (trackManager == null) {
            return;
        }
       trackManager.updateEvent(ev);
    }


    @Override
    public void emit(SolarEngineEvent event) {
       if(event != null && event.isReady()){
           onDispatch(event);
       }
    }

    @Override
    public int priority() {
        // Borrows the wrapped tracker's priority, falling back to -1 when none was given.
        return (parentTracker == null) ? -1 : parentTracker.priority();
    }
}
