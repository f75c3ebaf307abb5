package app.report;

import ad.tracking.SolarEngineEvent;

/**
 * Forwards each callback to the processor. When the processor is null the callback is ignored, so
 * callers need no null checks.
 */
public class SafeEventHandler implements EventCallback {

    public final EventProcessor processor;

    public SafeEventHandler(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onEventSent(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.onEventSent(event);
    }

    @Override
    public void onEventFailed(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.onEventFailed(event);
    }

    @Override
    public void onEventQueued(SolarEngineEvent event) {
        if (EventCursorUtils.isNull(processor)) return;
        processor.onEventQueued(event);
    }

}
